/*
 * Builds the view for one guide popup and passes its placement values to the guide framework
 * through the Component interface. The constructor used decides the view. An image resource gives
 * a fixed popup layout that shows only that image as a background. Otherwise the given layout is
 * inflated with optional content text, an optional skip button and a confirm button wired to the
 * callback.
 */
package com.quaroza.tigertradeintl.app.model.guide;

import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quaroza.tigertradeintl.R;
import com.quaroza.tigertradeintl.app.utils.singleton.Utils;
import com.quaroza.tigertradeintl.widget.guideview.Component;

public class PopupComponent implements Component {
    private int layoutId;
    /**
     * Only the image constructor sets this. getView checks it before anything else, so a nonzero
     * value takes precedence over layoutId.
     */
    private int imageRes;
    private SpannableString content;
    /**
     * Only the third constructor can set this; the other two keep false, so their views get no
     * skip listener.
     */
    private boolean showSkip = false;
    /**
     * This and the three fields below are handed back unchanged by the getters for the framework
     * to position the popup.
     */
    private int anchor;
    private int fitposition;
    private int xOffset;
    private int yOffset;

    public PopupComponent(int layoutId, SpannableString content, int anchor, int fitPosition, int xOffset, int yOffset) {
        this.layoutId = layoutId;
        this.content = content;
        this.anchor = anchor;
        fitposition = fitPosition;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
    }

    public PopupComponent(int imageResId, int anchor, int fitPosition, int xOffset, int yOffset) {
        this.imageRes = imageResId;
        this.anchor = anchor;
        fitposition = fitPosition;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
    }

    public PopupComponent(int layoutId, boolean showSkip, int anchor, int fitPosition, int xOffset, int yOffset) {
        this.layoutId = layoutId;
        this.showSkip = showSkip;
        this.anchor = anchor;
        fitposition = fitPosition;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
    }

    @Override
    public View getView(LayoutInflater inflater, final OnComponentCallback callback) {
        if (imageRes != 0) {
            // The image branch attaches no listeners, so the callback is never invoked from this
            // view.
            View view = LayoutInflater.from(Utils.INSTANCE.getApp()).inflate(R.layout.layout_popup_window, null);
            TextView tv = view.findViewById(R.id.tv_content);
            tv.setBackgroundResource(imageRes);
            return view;
        }
        // Layout branch: the layout must contain tv_popup_dialog_confirm, because the listener
        // below is set on it without a null check and a missing view throws NullPointerException.
        View root = LayoutInflater.from(Utils.INSTANCE.getApp()).inflate(layoutId, null);

        if (showSkip) {
            TextView skip = root.findViewById(R.id.tv_popup_dialog_skip);
            skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.skip();
                }
            });
        }
        // Content is null for the image and skip constructors, so their layouts keep whatever text
        // they define.
        if (content != null) {
            TextView title = root.findViewById(R.id.tv_popup_dialog_content);
            title.setText(content);
        }
        TextView button = root.findViewById(R.id.tv_popup_dialog_confirm);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.confirm();
            }
        });
        return root;
    }

    @Override
    public int getAnchor() {
        return anchor;
    }

    @Override
    public int getFitPosition() {
        return fitposition;
    }

    @Override
    public int getXOffset() {
        return xOffset;
    }

    @Override
    public int getYOffset() {
        return yOffset;
    }
}
