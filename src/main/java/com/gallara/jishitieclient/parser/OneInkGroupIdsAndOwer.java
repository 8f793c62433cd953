package com.gallara.jishitieclient.parser;

import com.gallara.jishitieclient.model.OneText;

/**
 * An image group or text box named in an update; OneText holds its id, owner, bound, layer and
 * angle.
 */
public class OneInkGroupIdsAndOwer extends OneText {
}
