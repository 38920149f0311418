/*
 * Shows a full-width message dialog with a title, a body text and up to three buttons, and relays
 * each button press to a TipListener. onCreate runs initViews, which sets the texts, applies any
 * button labels and decides whether the first button is visible. Clicks are dispatched by view id.
 * The dialog never dismisses itself, so the listener decides what each button does. setListener
 * must be called before any button is pressed.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import web.fast.explore.browser.R;

public class TipDialog extends Dialog {
    private Context context;
    private String title;
    private String content;

    /**
     * When false, initViews removes button1 from the layout entirely with GONE.
     */
    private boolean showButton1 = false;

    private String button1Text;
    private String button2Text;
    private String button3Text;

    public TipDialog(Context context, String title, String content) {
        super(context);
        this.context = context;

        this.title = title;
        this.content = content;
    }

    public void initViews() {
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_default_tip, null);
        setContentView(root);

        TextView button3 = root.findViewById(R.id.button3);
        TextView button2 = root.findViewById(R.id.button2);
        TextView button1 = root.findViewById(R.id.button1);

        // A null or empty label keeps the layout's own text for that button.
        if (button1Text != null && !button1Text.isEmpty()) {
            button1.setText(button1Text);
        }

        if (button2Text != null && !button2Text.isEmpty()) {
            button2.setText(button2Text);
        }


        if (button3Text != null && !button3Text.isEmpty()) {
            button3.setText(button3Text);
        }


        if (!showButton1) {
            button1.setVisibility(View.GONE);
        } else {
            button1.setVisibility(View.VISIBLE);
        }

        TextView titleTv = root.findViewById(R.id.title);
        TextView contentTv = root.findViewById(R.id.content);
        titleTv.setText(title);
        contentTv.setText(content);

        // Each button gets its own handler instance, but all of them read the same outer listener
        // field, so a later setListener call still applies.
        button3.setOnClickListener(new TipClickListener());
        button2.setOnClickListener(new TipClickListener());
        button1.setOnClickListener(new TipClickListener());

        // Widens the window to the full display width in pixels.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();

        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        layoutParams.width = screenWidth;
        dialogWindow.setAttributes(layoutParams);
    }

    private TipListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }


    public void setListener(TipListener listener) {
        this.listener = listener;
    }


    /**
     * Matches on the clicked view's id; a view with any other id is ignored.
     */
    private class TipClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.button1) {
                listener.onButton1Click();
            } else if (id == R.id.button2) {
                listener.onButton2Click();
            } else if (id == R.id.button3) {
                listener.onButton3Click();
            }
        }
    }

    public interface TipListener {
        void onButton1Click();

        void onButton2Click();

        void onButton3Click();
    }
}
