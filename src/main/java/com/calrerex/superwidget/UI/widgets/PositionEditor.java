/*
 * A panel that moves a widget on the setup canvas. The widget's holder view must sit in an
 * AbsoluteLayout, because every read and write goes through AbsoluteLayout.LayoutParams. The X and
 * Y fields, the nudge buttons, the edge and centre buttons and the fast-movement box each get a
 * small listener that holds this editor. Every move ends in setX or setY, which write the holder's
 * layout params and echo the value into the matching field. Nudges move all widgets in
 * selectedWidgets when a selection exists; every other action moves only target.
 */
package com.calrerex.superwidget.UI.widgets;

import android.app.Activity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.calrerex.superwidget.IdRes;
import com.calrerex.superwidget.LayoutRes;
import com.calrerex.superwidget.MCSView.BackgroundView;
import com.calrerex.superwidget.MCSView.MCSViewAbstract;
import com.calrerex.superwidget.MCSView.properties.GeneralProperties;
import com.calrerex.superwidget.UI.Setup.Alignment;
import com.calrerex.superwidget.UI.Setup.PositionPickerCallback;

import java.util.ArrayList;

/**
 * Container with position editing controls
 */
public class PositionEditor extends BaseWidget implements PositionPickerCallback {
    private final GeneralProperties properties;
    /**
     * The number of pixels each nudge adds or removes; FastMoveListener switches it between 1 and
     * 10.
     */
    int step = 1;
    /**
     * Null means nudges move only target. A list set by the four-argument constructor makes the
     * nudge listeners walk through it, reassigning target as they go.
     */
    ArrayList<MCSViewAbstract> selectedWidgets;

    public PositionEditor(Activity activity, MCSViewAbstract view, RelativeLayout parent) {
        super(activity, view, parent);

        // Target is assigned before the setup steps because they read it, both for the position
        // fields and for the background check.
        this.target = view;
        this.properties = view.getProperties();
        setupPositionFields();
        setupNudgeButtons();
        setupDirectMoveButtons();
        setupFastMovement();
        this.rootView.setOnClickListener(null);
        // The three-argument form starts with no selection; the four-argument constructor sets one
        // afterwards.
        this.selectedWidgets = null;
    }

    @Override
    public void onPositionPicked(Alignment align, MCSViewAbstract selection) {
        // An alignment outside these six branches leaves the position unchanged. Left and top copy
        // the chosen widget's position directly.
        if (align == Alignment.LEFT) {
            setX((int) selection.getHolderView().getX());
        } else if (align == Alignment.TOP) {
            setY((int) selection.getHolderView().getY());
        } else if (align == Alignment.BOTTOM) {
            setY((int) (selection.getHolderView().getY() + selection.getHolderView().getHeight() - target.getHolderView().getHeight()));
        } else if (align == Alignment.RIGHT) {
            // Example: a selection at x 100 that is 200 wide, with a target 50 wide, gives 100 +
            // 200 - 50 = 250, so the right edges meet.
            setX((int) (selection.getHolderView().getX() + selection.getHolderView().getWidth() - target.getHolderView().getWidth()));
        } else if (align == Alignment.CENTER_HORIZONTAL) {
            // The halves use integer division before the float position is added and truncated: x
            // 100.5, width 201 and a target 51 wide give (int)(100.5 + 100 - 25) = 175.
            setX((int) (selection.getHolderView().getX() + selection.getHolderView().getWidth() / 2 - target.getHolderView().getWidth() / 2));
        } else if (align == Alignment.CENTER_VERTICAL) {
            setY((int) (selection.getHolderView().getY() + selection.getHolderView().getHeight() / 2 - target.getHolderView().getHeight() / 2));
        }
    }

    public PositionEditor(Activity activity, MCSViewAbstract view, RelativeLayout parent, ArrayList<MCSViewAbstract> selectedWidgets) {
        this(activity, view, parent);
        // The selection is stored after the delegated constructor has set it to null.
        this.selectedWidgets = selectedWidgets;
    }

    private void setupFastMovement() {
        final CheckBox movementCheck = (CheckBox) rootView.findViewById(IdRes.fast_movement);
        // The box is unchecked before its listener is attached, so no callback fires and step
        // keeps its starting value of 1.
        movementCheck.setChecked(false);
        movementCheck.setOnCheckedChangeListener(new FastMoveListener(this));
    }

    private void setupNudgeButtons() {
        Button decX = (Button) rootView.findViewById(IdRes.position_x_dec);
        Button decY = (Button) rootView.findViewById(IdRes.position_y_dec);
        Button incX = (Button) rootView.findViewById(IdRes.position_x_inc);
        Button incY = (Button) rootView.findViewById(IdRes.position_y_inc);

        decX.setOnClickListener(new DecrementXClickListener(this));

        decY.setOnClickListener(new DecrementYClickListener(this));

        incX.setOnClickListener(new IncrementXClickListener(this));

        incY.setOnClickListener(new IncrementYClickListener(this));
    }

    private void setupDirectMoveButtons() {
        // Background widgets get no edge or centre buttons: their container is hidden and no
        // listeners are attached to it.
        if (target instanceof BackgroundView) {
            View container = rootView.findViewById(IdRes.root_directmove_config);
            container.setVisibility(View.GONE);
            return;
        }

        Button directMoveConfigL = (Button) rootView.findViewById(IdRes.direct_move_l);
        Button directMoveConfigR = (Button) rootView.findViewById(IdRes.direct_move_r);
        Button directMoveConfigT = (Button) rootView.findViewById(IdRes.direct_move_t);
        Button directMoveConfigB = (Button) rootView.findViewById(IdRes.direct_move_b);
        Button directMoveConfigH = (Button) rootView.findViewById(IdRes.direct_move_ch);
        Button directMoveConfigV = (Button) rootView.findViewById(IdRes.direct_move_cv);

        // A short press aligns against the canvas: left and top reset to 0, while right, bottom
        // and centre use the size of the canvas holder.
        directMoveConfigL.setOnClickListener(new ResetXClickListener(this));
        directMoveConfigR.setOnClickListener(new AlignRightClickListener(this));
        directMoveConfigH.setOnClickListener(new CenterHorizontalClickListener(this));

        directMoveConfigT.setOnClickListener(new ResetYClickListener(this));
        directMoveConfigB.setOnClickListener(new AlignBottomClickListener(this));
        directMoveConfigV.setOnClickListener(new CenterVerticalClickListener(this));

        // A long press instead hands the alignment and this editor to the setup activity's picker;
        // onPositionPicked aligns target against a chosen widget.
        directMoveConfigL.setOnLongClickListener(new LeftLongClickListener(this));
        directMoveConfigT.setOnLongClickListener(new TopLongClickListener(this));
        directMoveConfigR.setOnLongClickListener(new RightLongClickListener(this));
        directMoveConfigB.setOnLongClickListener(new BottomLongClickListener(this));
        directMoveConfigH.setOnLongClickListener(new CenterHorizontalLongClickListener(this));
        directMoveConfigV.setOnLongClickListener(new CenterVerticalLongClickListener(this));
    }

    private void setupPositionFields() {
        EditText posX = (EditText) rootView.findViewById(IdRes.position_x);
        EditText posY = (EditText) rootView.findViewById(IdRes.position_y);

        // Set up Position fields
        final AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) this.target.getHolderView().getLayoutParams();
        // The fields show the holder's layout position as it is when the panel is built.
        posX.setText(String.valueOf(lp.x));
        posY.setText(String.valueOf(lp.y));

        // Typed values apply only when the user triggers an editor action on the field, such as
        // the keyboard's done key.
        posX.setOnEditorActionListener(new PositionXEditorListener(this));

        posY.setOnEditorActionListener(new PositionYEditorListener(this));
    }

    final void decrementX() {
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) target.getHolderView().getLayoutParams();
        // There is no bound: with step 10 and x 5, the new x is -5.
        setX(lp.x - step);
    }

    final void incrementX() {
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) target.getHolderView().getLayoutParams();
        setX(lp.x + step);
    }

    final void decrementY() {
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) target.getHolderView().getLayoutParams();
        setY(lp.y - step);
    }

    final void incrementY() {
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) target.getHolderView().getLayoutParams();
        setY(lp.y + step);
    }

    /**
     * Every horizontal move, whether nudge, alignment or typed value, goes through here and is
     * echoed into the X field.
     */
    void setX(int x) {
        final AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) target.getHolderView().getLayoutParams();
        lp.x = x;
        // Setting the params again triggers a new layout; changing lp.x alone would not move the
        // view.
        target.getHolderView().setLayoutParams(lp);
        ((EditText) rootView.findViewById(IdRes.position_x)).setText(String.valueOf(x));
        target.setBackgroundLayer(x);
    }

    /**
     * Takes a boxed Integer, so int arguments are autoboxed, and a null argument fails when it is
     * unboxed into lp.y.
     */
    void setY(Integer y) {
        final AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) target.getHolderView().getLayoutParams();
        lp.y = y;
        target.getHolderView().setLayoutParams(lp);
        ((EditText) rootView.findViewById(IdRes.position_y)).setText(String.valueOf(y));
        target.setForegroundLayer(y);
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.position_bar_layout;
    }

    @Override
    public RelativeLayout.LayoutParams createLayoutParams() {
        // The panel spans the parent's full width and takes the height of its content.
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isLocked() {
        return true;
    }

    /**
     * Points the panel at another widget without rebuilding it; selectedWidgets and the listeners
     * stay as they are.
     */
    public void updateWidget(MCSViewAbstract target) {
        this.target = target;
        final AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) this.target.getHolderView().getLayoutParams();
        // The fields refresh only while the panel is shown; otherwise they keep the previous
        // widget's values.
        if (isShown()) {
            ((EditText) rootView.findViewById(IdRes.position_x)).setText(String.valueOf(lp.x));
            ((EditText) rootView.findViewById(IdRes.position_y)).setText(String.valueOf(lp.y));
        }

    }

}
