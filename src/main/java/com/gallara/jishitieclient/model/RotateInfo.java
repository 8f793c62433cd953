package com.gallara.jishitieclient.model;

/**
 * One rotation of a decal, kept in Decal's rotation list.
 */
public class RotateInfo {
}
