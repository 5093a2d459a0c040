/*
 * Mutable pair of window flags, both true by default, that BaseDialog.setDialogStyle reads.
 */
package unnamed;

/**
 * Window look of a dialog: no title bar, and a see-through window background so that the
 * dialog's own layout draws the card.
 */
public class DialogStyle {
    public boolean noTitle = true;
    public boolean transparent = true;
}
