package ss.awt;

import java.awt.TextField;

public class TextUtils {
	/**
	 * Returns the value in the TextFields as an int. If there's a problem
	 * parsing, just set the default value and put it back in the field.
	 * @param tf	TextField to examine
	 * @param min	minimum value
	 * @param defaultv	the default value
	 * @param max	maximum value
	 * @return	the integer value of the string in the field
	 */
	public static int
	getTextFieldAsInt(TextField tf, int min, int defaultv, int max)
	{
		int val;
		
		try {
			// Blank, non-numeric or out-of-int-range text falls back to the default.
			val = Integer.valueOf(tf.getText().trim());
		}
		catch(NumberFormatException e) {
			val = defaultv;
		}
		// The default is clamped too; if min exceeds max, max wins.
		if (val < min) val = min;
		if (max < val) val = max;
		tf.setText(String.valueOf(val));
		return val;
	}
}
