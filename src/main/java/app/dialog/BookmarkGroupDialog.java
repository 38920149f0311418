/*
 * Collects a bookmark group name and hands it, along with the mode and group id, to a
 * GroupDialogListener. onCreate runs initViews, which picks the heading from the mode and prefills
 * the name. It also colors the underline on focus changes, shows the keyboard and widens the
 * window to the screen. Confirm trims the name, refuses an empty one with a toast and otherwise
 * calls onSave and dismisses. Cancel calls onCancel and then dismisses. The keyboard is hidden on
 * dismissal only after setListener has installed its dismiss listener.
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
import android.widget.TextView;
import android.widget.Toast;

import app.ui.util.ColorCompat;

import app.ui.util.BrowserUtils;

import web.fast.explore.browser.R;

public class BookmarkGroupDialog extends Dialog {
    /**
     * Passed back unchanged in onSave, so the listener knows which group a rename targets.
     */
    private int groupId;
    private String name;
    private int mode;

    private Context context;
    EditText nameEdit;
    private GroupDialogListener listener;

    public BookmarkGroupDialog(Context context, int groupId, String name, int mode) {
        super(context);
        this.context = context;
        this.name = name;
        this.groupId = groupId;
        this.mode = mode;
    }

    public void initViews() {

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        View root = LayoutInflater.from(context).inflate(R.layout.book_marks_group_dialog, null);
        setContentView(root);

        TextView confirmButton = root.findViewById(R.id.comfirm);
        TextView cancelButton = root.findViewById(R.id.cancel);
        TextView title = root.findViewById(R.id.title);
        // Mode 0 adds a group, mode 1 renames one.
        if (mode == 1) {
            title.setText(getContext().getResources().getString(R.string.update_group_name));
        } else if (mode == 0) {
            title.setText(getContext().getResources().getString(R.string.add_book_mark_group));
        }

        nameEdit = root.findViewById(R.id.et_name);
        nameEdit.setText(name);
        // Places the cursor at the end of the prefilled name.
        nameEdit.setSelection(nameEdit.getText().length());
        TextView titleLine = root.findViewById(R.id.et_name_line);
        nameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                titleLine.setBackgroundColor(ColorCompat.getColor(context,
                        hasFocus ? R.color.edit_text_line_activiate_color : R.color.edit_text_line_normal_color));
            }
        });
        BrowserUtils.showKeyboard(context, nameEdit);

        View.OnClickListener onClickListener = v -> {
            int id = v.getId();
            if (id == R.id.cancel) {
                if (listener != null) {
                    listener.onCancel();
                }
                // Cancel dismisses even when no listener is set.
                BookmarkGroupDialog.this.dismiss();

            }else if (id == R.id.comfirm) {
                // Without a listener, confirm does nothing: there is no validation, no toast and
                // no dismissal.
                if (listener != null) {
                    // Trimming means "  Work " is saved as "Work", and an input of only spaces
                    // becomes empty and is rejected.
                    String groupName = nameEdit.getText().toString().trim();
                    if (groupName == null || groupName.isEmpty()) {
                        Toast.makeText(getContext(), R.string.toast_input_empty, Toast.LENGTH_SHORT).show();
                        // Returning here leaves the dialog open so the name can be corrected.
                        return;
                    }
                    listener.onSave(mode, groupId, groupName);
                    BookmarkGroupDialog.this.dismiss();
                }
            }

        };
        confirmButton.setOnClickListener(onClickListener);
        cancelButton.setOnClickListener(onClickListener);

        // Widens the window to the full display width in pixels.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();

        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        layoutParams.width = screenWidth;
        dialogWindow.setAttributes(layoutParams);
    }

    public void setListener(GroupDialogListener listener) {
        this.listener = listener;
        // nameEdit is set in initViews, so this dismiss action relies on the dialog having been
        // created.
        setOnDismissListener(dialogInterface -> BrowserUtils.hideKeyboard(context, nameEdit));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    public interface GroupDialogListener {
        void onSave(int mode, int groupId, String groupName);


        void onCancel();
    }
}
