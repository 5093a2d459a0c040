/*
 * Dialog base that asks its subclass for content in onStart, so the view is requested each time
 * the dialog starts. It fires onShow after show, and onHide then onDismissed after dismiss. Window
 * settings are applied through setDialogStyle, setNoTitle and setFullScreen. The no-title request
 * only takes effect while no content has been set, which is why subclasses call setDialogStyle
 * from their constructor.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Base of the app's dialogs. The subclass builds its content in createView() (or onCreateView());
 * it is asked again on every show(), so values set before a show reach the screen, and the views
 * exist as soon as show() returns.
 */
public abstract class BaseDialog extends Dialog {
    protected Context context;
    private boolean hasContent;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
        // Only an Activity can be the owner; with any other context, no owner activity is set.
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
    }

    public View createView() {
        return onCreateView();
    }

    public View onCreateView() {
        return null;
    }

    /** Called after the dialog is shown. */
    public void onShow() {
    }

    /** onHide and onDismissed are called after the dialog is dismissed. */
    public void onHide() {
    }

    public void onDismissed() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every start. A subclass that inflates fresh views here gets new views for
        // each show, while one that caches its root gets the same views back.
        View view = createView();
        // A null view leaves whatever content the window already had and keeps hasContent false.
        if (view != null) {
            setContentView(view);
            hasContent = true;
        }
    }

    @Override
    public void show() {
        super.show();
        // super.show() runs onStart synchronously when the dialog is shown, so the content exists
        // by the time onShow is called.
        onShow();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        onHide();
        onDismissed();
    }

    /**
     * A title bar can only be dropped before the content is first set; later calls leave the window
     * as it is.
     */
    public void setNoTitle(boolean noTitle) {
        if (noTitle && !hasContent) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }

    public void setFullScreen(boolean fullScreen) {
        if (fullScreen) {
            // This only widens the window to fill the screen; passing false does not shrink a
            // window that was widened earlier.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public void setDialogStyle(DialogStyle style) {
        setNoTitle(style.noTitle);
        if (style.transparent) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
