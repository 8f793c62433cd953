/*
 * Builds a dialog from the editmessagedialog layout whose two spinners index straight into the
 * fontBackGrounds and fontSizes lists given to the constructor. setValue preloads a decal's text
 * and two spinner positions. A send click reads the current text and both positions back through
 * those same lists into one FontData for the listener. Send and cancel both end in dismiss.
 * Spinner positions only mean something while the lists keep the order the adapters were built
 * with.
 */
package com.gallara.jishitieclient.activity.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.gallara.jishitieclient.R;
import com.gallara.jishitieclient.adapter.FontBackGroundAdapter;
import com.gallara.jishitieclient.adapter.FontSizeAdapter;
import com.gallara.jishitieclient.model.Decal;
import com.gallara.jishitieclient.model.FontBackGround;
import com.gallara.jishitieclient.model.FontData;
import com.gallara.jishitieclient.model.FontSize;

import java.util.ArrayList;

/**
 * 文字贴纸对话框: the text, a colour pair and a font size; send hands them to the listener.
 * editedDecal is the decal being edited, or null for a new one.
 */
public class ChoseDialog extends Dialog implements View.OnClickListener {

	public interface SendButtonListener {
		/**
		 * Receives the text, the chosen size entry's text size, and the chosen colour pair's text
		 * and background colours.
		 */
		void send(FontData fontdata);
	}

	/**
	 * Only setValue assigns this; setMessage_et, send and cancel leave it as it was, so it still
	 * names the last edited decal until a caller resets it.
	 */
	public Decal editedDecal;
	private SendButtonListener sendButtoner;
	private ArrayList<FontBackGround> fontBackGrounds;
	private ArrayList<FontSize> fontSizes;
	private EditText message_et;
	private Spinner colorspinner;
	private Spinner fontsizespinner;

	public ChoseDialog(Context context, int theme, ArrayList<FontBackGround> fontBackGrounds,
			ArrayList<FontSize> fontSizes) {
		super(context, theme);
		this.fontBackGrounds = fontBackGrounds;
		this.fontSizes = fontSizes;
		// The views exist from here on, so setValue works before the first show.
		setContentView(R.layout.editmessagedialog);
		message_et = (EditText) findViewById(R.id.message_et);
		colorspinner = (Spinner) findViewById(R.id.colorspinner);
		fontsizespinner = (Spinner) findViewById(R.id.fontsizespinner);
		// Each adapter wraps the same list object kept in the fields above, so a spinner position
		// is a valid index into that field's list.
		colorspinner.setAdapter(new FontBackGroundAdapter(context, fontBackGrounds));
		fontsizespinner.setAdapter(new FontSizeAdapter(context, fontSizes));
		((Button) findViewById(R.id.send)).setOnClickListener(this);
		((Button) findViewById(R.id.cancel)).setOnClickListener(this);
	}

	public void setSendButtoner(SendButtonListener sendButtoner) {
		this.sendButtoner = sendButtoner;
	}

	/** Fills the dialog with an existing decal's text, size and colours. */
	public void setValue(Decal decal, float fontSize, int sizePosition, int colorPosition) {
		editedDecal = decal;
		message_et.setText(decal.getText());
		fontsizespinner.setSelection(sizePosition);
		colorspinner.setSelection(colorPosition);
	}

	/**
	 * Clears the text only; both spinner selections and editedDecal stay as they were.
	 */
	public void setMessage_et() {
		message_et.setText("");
	}

	@Override
	public void onClick(View v) {
		// With no listener set, send behaves like cancel and the typed text is dropped.
		if (v.getId() == R.id.send && sendButtoner != null) {
			// Both lists need at least one entry: a Spinner with items starts at position 0, but
			// an empty one reports -1, and get(-1) throws.
			FontBackGround colors = fontBackGrounds.get(colorspinner.getSelectedItemPosition());
			FontSize size = fontSizes.get(fontsizespinner.getSelectedItemPosition());
			sendButtoner.send(new FontData(message_et.getText().toString(), size.getTextsize(),
					colors.getTextcolor(), colors.getBackgroundcolor()));
		}
		// Runs for send and for cancel, the only two views given this listener.
		dismiss();
	}
}
