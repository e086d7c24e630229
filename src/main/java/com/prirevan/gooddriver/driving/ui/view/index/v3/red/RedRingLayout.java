/*
 * Builds the red theme's round gauge by stacking four full-size centred children: a large ring
 * background, a rotating cursor, a small background and a speed text view. The ones added later
 * draw on top. setRpmValue turns the cursor through its value-to-degrees mapping, and setVssValue
 * forwards the speed to the text view. setThemeResource fills the images and typeface from theme
 * files that exist on disk. The children are created in the constructors, so all setters are
 * usable straight after construction.
 */
package com.prirevan.gooddriver.driving.ui.view.index.v3.red;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.prirevan.gooddriver.driving.ui.custom.base.ValueToDegrees;
import com.prirevan.gooddriver.driving.ui.util.TypefaceLoader;
import com.prirevan.gooddriver.driving.ui.view.index.common.IndexImageView;
import com.prirevan.gooddriver.driving.ui.view.index.common.RotateImageView;
import com.prirevan.gooddriver.driving.ui.view.index.v3.theme.ThemeResource;

import java.io.File;

public class RedRingLayout extends AbsRedLayout
{
    private IndexImageView ringBackground;
    private RotateImageView cursorImage;
    private IndexImageView smallBackground;
    private RedVssTextView vssText;

    public RedRingLayout(@NonNull Context context)
    {
        super(context);
        // The one-argument constructor does not chain to the others, so it calls initViews itself.
        initViews(null);
    }

    public RedRingLayout(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        // Delegates with style 0, so initViews runs once, from the three-argument constructor.
        this(context, attrs, 0);
    }

    public RedRingLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initViews(null);
    }

    private void afterInit()
    {

    }

    /**
     * A null mapping makes the default rpm mapping be built below.
     */
    private void initViews(ValueToDegrees value2Angel)
    {
        // One params object is reused for all four children, so each fills the layout and is
        // centred.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;

        ringBackground = new IndexImageView(getContext());
        addView(ringBackground, layoutParams);

        // Both constructors pass null, so this default mapping is always used: values 0 to 8000
        // map onto 127 to 415 degrees, starting at 0.
        if (value2Angel == null)
        {
            ValueToDegrees.Builder vda = new ValueToDegrees.Builder();
            vda.setMinValue(0);
            vda.setMaxValue(8000);
            vda.setFromDegrees(127);
            vda.setToDegrees(415);
            vda.setCurrentValue(0);
            value2Angel = vda.build();
        }

        // The cursor's rotation follows the mapping. For example, 4000 is halfway along 0 to 8000
        // and maps to 271 degrees, halfway between 127 and 415.
        cursorImage = new RotateImageView(getContext(), value2Angel);
        addView(cursorImage, layoutParams);

        smallBackground = new IndexImageView(getContext());
        addView(smallBackground, layoutParams);

        vssText = new RedVssTextView(getContext());
        addView(vssText, layoutParams);

        afterInit();
    }

    public void setRpmValue(float value)
    {
        // Skips setValue when the cursor's stored value already matches, so repeated identical
        // readings do no extra work.
        if (value != cursorImage.getViewParams().getCurrentValue())
        {
            cursorImage.setValue(value);
        }
    }

    public void setThemeResource(ThemeResource themeResource)
    {
        // The theme's main file is the speed text typeface, and it is applied only if it exists.
        File typefaceFile = themeResource.getFile();
        if (typefaceFile != null && typefaceFile.exists())
        {
            vssText.setTypeface(TypefaceLoader.loadFile(typefaceFile));
        }

        // Each image is set only when its file exists, so a missing asset leaves that layer's
        // previous image in place.
        File f = themeResource.getFileByName("red_ins_bg_big.png");
        if (f != null && f.exists())
        {
            ringBackground.setImageURI(Uri.fromFile(f));
        }

        f = themeResource.getFileByName("red_ins_bg_small.png");
        if (f != null && f.exists())
        {
            smallBackground.setImageURI(Uri.fromFile(f));
        }

        f = themeResource.getFileByName("red_ins_cusor.png");
        if (f != null && f.exists())
        {
            cursorImage.setImageURI(Uri.fromFile(f));
        }
    }

    public void setVssValue(float value)
    {
        // The cast drops the fraction, so 59.9 shows as 59 before it is widened back to float in
        // the text view.
        vssText.setVssValue((int) value);
    }
}
