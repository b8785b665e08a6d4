package br.com.bloder.magic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** Stand-in for the MagicButton widget: a plain Button whose label comes from the layout. */
public class MagicButton extends Button {
    public MagicButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMagicButtonClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }
}
