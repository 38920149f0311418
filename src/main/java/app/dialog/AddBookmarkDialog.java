/*
 * Shows a full-width dialog for editing a bookmark's title and link and for choosing between two
 * icon kinds, then reports the result to an AddBookmarkListener. onCreate runs initViews, which
 * inflates the layout, fills both fields and wires focus listeners that recolor each field's
 * underline view. One click handler serves both icon views and both buttons. The icon views copy
 * the static selectedIconKind or homeIconKind into iconType and redraw the highlights. Confirm and
 * cancel drop focus from the fields, hide the keyboard and call the listener; neither path
 * dismisses the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.util.ColorCompat;

import app.ui.util.BrowserUtils;

import web.fast.explore.browser.R;

public class AddBookmarkDialog extends Dialog {
    private Context context;

    String title;
    String link;
    private int iconType;
    private int backgroundColor;
    private int  tintColor;

    TextView cancelButton;
    TextView confirmButton;

    EditText titleEdit;
    EditText linkEdit;

    /**
     * Static, so every instance shares it; it defaults to 0. If it ever equals homeIconKind, both
     * icons show as chosen together.
     */
    public static int selectedIconKind;
    public static int homeIconKind = 1;

    private AddBookmarkListener listener;

    public AddBookmarkDialog(Context context,String title,String link,int iconType,int backgroundColor,int tintColor) {
        super(context);
        this.context = context;
        this.title = title;
        this.link = link;
        this.backgroundColor = backgroundColor;
        this.tintColor = tintColor;
        this.iconType = iconType;
    }

    /**
     * Must run after the dialog's window exists; onCreate calls it once.
     */
    public void initViews() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        View root = LayoutInflater.from(context).inflate(R.layout.add_book_marks_dialog, null);
        // A color of 0 keeps the layout's own background, so fully transparent black cannot be
        // requested here.
        if (backgroundColor != 0) {
            root.setBackgroundColor(backgroundColor);
        }
        setContentView(root);


        confirmButton = root.findViewById(R.id.comfirm);
        cancelButton = root.findViewById(R.id.cancel);


        titleEdit = root.findViewById(R.id.et_title);
        titleEdit.setText(title);
        // Puts the cursor after the prefilled title so typing appends to it.
        titleEdit.setSelection(titleEdit.getText().length());
        TextView titleLine = root.findViewById(R.id.et_title_line);
        titleEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                titleLine.setBackgroundColor(ColorCompat.getColor(context,
                        hasFocus ? R.color.edit_text_line_activiate_color : R.color.edit_text_line_normal_color));
            }
        });
        // The title field is the one focused when the keyboard first appears.
        BrowserUtils.showKeyboard(context, titleEdit);


        linkEdit = root.findViewById(R.id.et_link);
        linkEdit.setText(link);
        TextView linkLine = root.findViewById(R.id.et_link_line);
        // Sets the starting underline color, because the focus listener below only fires when
        // focus changes.
        linkLine.setBackgroundColor(ColorCompat.getColor(context,
                linkEdit.isFocused() ? R.color.edit_text_line_activiate_color : R.color.edit_text_line_normal_color));
        linkEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                linkLine.setBackgroundColor(ColorCompat.getColor(context,
                        hasFocus ? R.color.edit_text_line_activiate_color : R.color.edit_text_line_normal_color));
            }
        });

        ImageView bookMarkMakerIcon = root.findViewById(R.id.iv_book_maker);
        ImageView homeMakerIcon = root.findViewById(R.id.iv_home_maker);
        // For example, with selectedIconKind 0 and homeIconKind 1, tapping the home icon sets
        // iconType to 1. updateIcons then highlights only the home icon.
        View.OnClickListener onClickListener = v -> {
            int id = v.getId();
            if (id == R.id.iv_home_maker) {
                iconType = homeIconKind;
                updateIcons(bookMarkMakerIcon, homeMakerIcon);
            } else if (id == R.id.iv_book_maker) {
                iconType = selectedIconKind;
                updateIcons(bookMarkMakerIcon, homeMakerIcon);
            } else if (id == R.id.comfirm) {
                // Both fields become unfocusable and focus moves to the pressed button, so neither
                // field can take focus or reopen the keyboard afterwards.
                titleEdit.setFocusable(false);
                titleEdit.clearFocus();
                linkEdit.setFocusable(false);
                linkEdit.clearFocus();
                confirmButton.setFocusable(true);
                confirmButton.requestFocus();
                BrowserUtils.hideKeyboard(context, titleEdit);
                if (listener != null) {
                    // Passes the text exactly as typed, untrimmed, together with the icon kind
                    // chosen last.
                    listener.onConfirm(iconType, titleEdit.getText().toString(), linkEdit.getText().toString());
                }

            } else if (id == R.id.cancel) {
                titleEdit.setFocusable(false);
                titleEdit.clearFocus();
                linkEdit.setFocusable(false);
                linkEdit.clearFocus();
                cancelButton.setFocusable(true);
                cancelButton.requestFocus();
                BrowserUtils.hideKeyboard(context, titleEdit);
                if (listener != null) {
                    listener.onCancel();
                }
            }
        };
        // Shows the highlight for the iconType passed to the constructor before any tap.
        updateIcons(bookMarkMakerIcon, homeMakerIcon);
        bookMarkMakerIcon.setOnClickListener(onClickListener);
        homeMakerIcon.setOnClickListener(onClickListener);
        confirmButton.setOnClickListener(onClickListener);
        cancelButton.setOnClickListener(onClickListener);

        setWidth();
    }


    /**
     * Each icon is chosen or plain on its own test, so both can show as chosen, or neither can.
     */
    private void updateIcons(ImageView bookMarkMaker, ImageView homeMaker) {
        bookMarkMaker.setImageResource(selectedIconKind == iconType ? R.drawable.add_ic_add_bookmarker_choose : R.drawable.add_ic_add_bookmarker);
        homeMaker.setImageResource(homeIconKind == iconType ? R.drawable.add_ic_add_icon_choose : R.drawable.add_ic_add_icon);
    }

    public void setListener(AddBookmarkListener listener) {
        this.listener = listener;

        // titleEdit is only set once initViews has run, so the dismiss listener depends on the
        // dialog having been created.
        setOnDismissListener(dialogInterface -> BrowserUtils.hideKeyboard(context, titleEdit));

    }

    /**
     * Stretches the window to the full display width in pixels; the height stays as the layout
     * sets it.
     */
    public void setWidth() {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();

        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        layoutParams.width = screenWidth;
        dialogWindow.setAttributes(layoutParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    public interface AddBookmarkListener {
        void onConfirm(int iconType, String title, String link);
        void onCancel();
    }
}
