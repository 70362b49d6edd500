/*
 * An EditText that appends one input filter to the filters already set, such as a maxLength from
 * the layout. The new filter rejects any typed or pasted chunk containing a code point in the
 * listed ranges, and shows a toast when it does.
 */
package com.hg.van.lpingpark.view.myedit;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

import com.hg.van.lpingpark.utils.MyToastUtils;

/**
 * 禁止输入表情符号的 EditText
 */
public class ContainsEmojiEditText extends AppCompatEditText {

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Copying the old filters and adding to them keeps existing limits working; calling
        // setFilters with only the new filter would drop them.
        InputFilter[] filters = getFilters();
        InputFilter[] newFilters = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, newFilters, 0, filters.length);
        newFilters[filters.length] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (containsEmoji(source, start, end)) {
                    MyToastUtils.show(getContext(), "不支持输入Emoji表情符号");
                    // An empty result drops the whole inserted chunk, not just the emoji;
                    // returning null accepts the input unchanged.
                    return "";
                }
                return null;
            }
        };
        setFilters(newFilters);
    }

    private static boolean containsEmoji(CharSequence source, int start, int end) {
        int i = start;
        while (i < end) {
            // Walks by code point, so a surrogate pair counts as one character; e.g. a two-char
            // pair at i moves i forward by 2.
            int codePoint = Character.codePointAt(source, i);
            if (isEmoji(codePoint)) {
                return true;
            }
            i += Character.charCount(codePoint);
        }
        return false;
    }

    private static boolean isEmoji(int codePoint) {
        // Besides the ranges, three single code points match, so a combined sequence is rejected
        // even when its first character alone would pass.
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                || (codePoint >= 0xE0020 && codePoint <= 0xE007F)
                || codePoint == 0x200D || codePoint == 0x20E3 || codePoint == 0xFE0F;
    }
}
