/*
 * Callback that receives a picked color both as its int value and as a hex string.
 */
package app.dialogs;

public interface ColorSelectListener
{
	public void onColorSelected(int color, String hex);
}
