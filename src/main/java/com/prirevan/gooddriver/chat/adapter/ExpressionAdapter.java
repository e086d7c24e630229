/*
 * Drives an emoji picker grid. createView appends a null entry to the key list, inflates the
 * picker layout and binds an ExpressionAdapter to its GridView. Each cell is a padded ImageView
 * showing the drawable named by its key, or ee_0 for the null entry. Clicking a key cell appends
 * that emoji's image text to the shared EditText. Clicking the null cell acts as backspace,
 * removing either a whole emoji code or one character before the cursor.
 */
package com.prirevan.gooddriver.chat.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.prirevan.gooddriver.chat.emoji.EmojiManager;
import com.prirevan.gooddriver.chat.ui.R;
import com.prirevan.gooddriver.tool.DisplayUtil;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;

import java.util.List;

public class ExpressionAdapter extends BaseCommonAdapter<String> {

    private EditText editText;
    private Resources resources;
    private final String packageName;

    ExpressionAdapter(Context context, List<String> list, EditText editText) {
        super(context, list);

        this.editText = editText;

        resources = getContext().getResources();
        packageName = getContext().getPackageName(); //获取应用程序的包名
    }

    /**
     * Resolves a key such as "ee_3" to a drawable id by name in this app's package. getIdentifier
     * returns 0 when no drawable has that name.
     */
    private int getDrawableId(String keyId) {
        return resources.getIdentifier(keyId, "drawable", packageName);
    }

    public static View createView(Context context, List<String> emojiKeyList, EditText editText) {
        // Changes the caller's list. The trailing null is the delete cell, and each call on the
        // same list adds one more null.
        emojiKeyList.add(null);
        View expressionView =
            View.inflate(context, R.layout.layout_contact_chat_expession, null);

        GridView gv = (GridView) expressionView.findViewById(R.id.layout_contact_chat_expession_gv);

        ExpressionAdapter adapter = new ExpressionAdapter(context, emojiKeyList, editText);

        gv.setAdapter(adapter);

        return expressionView;
    }

    @Override
    public BaseCommonItemView findView() {
        // The cell view is built in code rather than inflated, with its image scaled to fit inside
        // the padded bounds.
        ImageView imageView = new ImageView(getContext());

        ViewGroup.LayoutParams params =
            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setLayoutParams(params);

        // 8 dp is turned into pixels so the gap around each icon keeps the same physical size
        // across screen densities.
        int padding = DisplayUtil.dpToPx(getContext(), 8.0F);
        imageView.setPadding(padding, padding, padding, padding);

        return new ExpressionItemView(imageView);
    }

    /**
     * Holder for one grid cell. It listens for clicks on its own ImageView and reads the bound key
     * back through getData.
     */
    private class ExpressionItemView extends BaseCommonItemView implements View.OnClickListener {

        private ImageView imageView;

        ExpressionItemView(ImageView imageView) {
            super(imageView);

            this.imageView = imageView;
            this.imageView.setOnClickListener(ExpressionItemView.this);
        }

        @Override
        public void onClick(View v) {
            String key = getData();

            if (key != null) {
                // The emoji goes at the end of the text, not at the cursor.
                editText.append(EmojiManager.keyToSpannable(ExpressionAdapter.this.getContext(), key));
            } else {
                // Empty text has nothing to delete.
                if (TextUtils.isEmpty(editText.getText().toString())) return;

                int cur = editText.getSelectionStart();
                // A cursor at 0 has nothing before it, and -1 means the field has no selection.
                if (cur <= 0) return;

                String textBeforeCursor = editText.getText().toString().substring(0, cur);
                int pos = textBeforeCursor.lastIndexOf("[");
                // If the text from the last "[" up to the cursor ends in "]" and contains an emoji
                // code, the whole code goes. Example: "hi[:D]" with the cursor at 6 deletes 2..6.
                // Otherwise only one character is deleted.
                if (pos == -1 || !textBeforeCursor.endsWith("]") || !
                    EmojiManager.containsEmoji(textBeforeCursor.substring(pos, cur).toString())) {
                    editText.getEditableText().delete(cur - 1, cur);
                } else {
                    editText.getEditableText().delete(pos, cur);
                }
            }
        }

        @Override
        public void setData(String key, int position) {
            // The null entry added by createView shows ee_0 as the delete icon.
            if (key == null) {
                imageView.setImageResource(R.drawable.ee_0);
            } else {
                imageView.setImageResource(getDrawableId(key));
            }
        }
    }
}
