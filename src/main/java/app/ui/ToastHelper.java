/*
 * Inflates a layout through the Activity's inflater, writes the text into its text view, and shows
 * that view as a short toast spanning the bottom edge; showBottomToastRes resolves the string and
 * then delegates.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import web.fast.explore.browser.R;

/**
 * Shows a custom toast at the bottom of the screen.
 */
public class ToastHelper {
  public static void showBottomToast(Context context, String text) {
    // The context must be an Activity, or this cast throws ClassCastException; the Res variant
    // passes its context through unchanged.
    Activity activity = (Activity) context;
    View toastView =
        activity.getLayoutInflater()
            .inflate(R.layout.dialog_bottom, (ViewGroup) activity.findViewById(R.id.dialog_toast));
    TextView textView = toastView.findViewById(R.id.dialog_text);
    textView.setText(text);
    Toast toast = new Toast(activity.getApplicationContext());
    // Combining BOTTOM with FILL_HORIZONTAL pins the view to the bottom edge and stretches it
    // across the full width, with zero offsets.
    toast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
    toast.setDuration(Toast.LENGTH_SHORT);
    toast.setView(toastView);
    toast.show();
  }

  public static void showBottomToastRes(Context context, int resId) {
    showBottomToast(context, context.getString(resId));
  }
}
