/*
 * Robolectric tests for the SDK's dialog pages. Each test builds a plain Activity with a
 * ContainerView as its content, adds a page to the container's root frame and lets the main looper
 * settle. It then checks sizes, drawables, texts, password toggles and where clicks go. The pages
 * built with the shared listener record each clicked view in one list, so assertions compare that
 * list with the expected click order. Sizes are compared with BTScreenUtil's conversion of design
 * units rather than with fixed pixels. Orientation changes are driven both by the @Config
 * qualifier and by calling onOrientationChanged.
 */
package com.belravel.ui.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belravel.ui.view.dialogview.GuestRiskView;
import com.dorvoza.wastelandraiders.R;
import com.garvobex.seasdk.btcore.common.util.BTScreenUtil;
import com.garvobex.seasdk.btcore.common.util.RectangleDrawable;
import com.garvobex.seasdk.btcore.widget.UbDialog;
import com.jalsania.projecta.GameTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PagesTest extends GameTestBase {
    /**
     * JUnit makes a new instance for each test, so this list starts empty and clicked.get(0) is
     * always that test's first click.
     */
    private final List<View> clicked = new ArrayList<>();
    /**
     * Each onClick appends the clicked view to clicked, in the order the clicks happen.
     */
    private final View.OnClickListener listener = clicked::add;
    private Activity act;
    private BTScreenUtil screen;
    private ContainerView container;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so setContentView works on
        // a live window.
        act = Robolectric.buildActivity(Activity.class).setup().get();
        // GameTestBase clears BTScreenUtil's instance before this runs, because JUnit runs the
        // superclass @Before first, so this instance reads the current test's display.
        screen = BTScreenUtil.getInstance(act);
        container = new ContainerView(act, listener);
        act.setContentView(container);
    }

    /**
     * Idling the main looper runs layout and any posted work before the assertions read sizes or
     * positions.
     */
    private <T extends View> T show(T page) {
        container.getRootFrameLayout().addView(page);
        idle();
        return page;
    }

    /**
     * Walks down one child index per level; for example, child(page, 0, 0, 3, 0) takes the first
     * child, then its first child, then that view's fourth child, then its first child. An empty
     * path returns parent itself, and a changed tree shape shows up as a ClassCastException.
     */
    private static View child(View parent, int... path) {
        for (int i : path) {
            parent = ((ViewGroup) parent).getChildAt(i);
        }
        return parent;
    }

    /**
     * Compares icons by the R.drawable id that Robolectric recorded when it inflated the drawable.
     */
    private static int drawableRes(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Horizontal units follow the short side and vertical units the long side in any orientation. */
    private void assertDesignScale() {
        int w = act.getResources().getDisplayMetrics().widthPixels;
        int h = act.getResources().getDisplayMetrics().heightPixels;
        // 1080 and 1920 are treated as the full design width and height, so converting them must
        // give the whole short side and the whole long side.
        assertEquals(Math.min(w, h), screen.getHorizontalPX(1080));
        assertEquals(Math.max(w, h), screen.getVerticalPX(1920));
        assertEquals(Math.min(w, h), BTScreenUtil.countTextSize(act, 1080));
    }

    @Test
    @Config(qualifiers = "land")
    public void containerIsBigInLandscapeUntilForcedSmall() {
        assertDesignScale();
        // The container fills the screen with the mask colour and draws its content panel on a
        // RectangleDrawable.
        assertEquals(act.getColor(R.color.colorMask), ((ColorDrawable) container.getBackground()).getColor());
        assertTrue(container.getContentLayout().getBackground() instanceof RectangleDrawable);
        assertSame(container.getRootFrameLayout(), container.findViewById(11000));
        ImageView back = container.getBtnBack();
        // In landscape the back button starts hidden, at the large size of 186 units, with the
        // plain back image.
        assertEquals(View.GONE, back.getVisibility());
        assertEquals(screen.getHorizontalPX(186), back.getLayoutParams().width);
        assertEquals(screen.getVerticalPX(186), back.getLayoutParams().height);
        assertEquals(R.drawable.btn_back_img, drawableRes(back));

        // Forcing the small size switches the back button to 108 units and the white image even in
        // landscape, and setContentSize takes the given numbers as layout pixels.
        container.setForceSmallSize(true);
        container.setContentSize(300, 200);
        assertEquals(300, container.getContentLayout().getLayoutParams().width);
        assertEquals(200, container.getContentLayout().getLayoutParams().height);
        assertEquals(screen.getHorizontalPX(108), back.getLayoutParams().width);
        assertEquals(R.drawable.btn_back_white_img, drawableRes(back));
        // The button is shown before the click, and one click must leave exactly one entry in
        // clicked.
        back.setVisibility(View.VISIBLE);
        back.performClick();
        assertEquals(Collections.singletonList(back), clicked);
    }

    @Test
    @Config(qualifiers = "port")
    public void containerIsSmallInPortrait() {
        assertDesignScale();
        // In portrait the back button is already at the small size of 108 units, without forcing.
        assertEquals(screen.getHorizontalPX(108), container.getBtnBack().getLayoutParams().width);
        assertEquals(screen.getVerticalPX(108), container.getBtnBack().getLayoutParams().height);
    }

    @Test
    @Config(qualifiers = "land")
    public void userCenterWiresButtonsAndResizesClose() {
        UserCenterView page = show(new UserCenterView(act, listener));
        // setHtml parses the markup, so "ID <b>42</b>" reads as "ID 42" with the tag removed.
        page.getUserInfoTv().setHtml("ID <b>42</b>");
        assertEquals("ID 42", page.getUserInfoTv().getText().toString());
        assertNotNull(page.getNoticeTv());
        // The Support button sits at path 0,0,3,0 and carries a left compound drawable, which is
        // index 0.
        Button support = (Button) child(page, 0, 0, 3, 0);
        assertEquals("Support", support.getText().toString());
        assertNotNull(support.getCompoundDrawables()[0]);
        support.performClick();
        page.getBtnClose().performClick();
        // The list keeps the clicks in the order they were made: Support first, then close.
        assertEquals(Arrays.asList(support, page.getBtnClose()), clicked);

        // An entry of two strings gets an icon as its top drawable and an entry of one string gets
        // none. The second call, with an empty list, adds nothing and removes nothing, so the row
        // keeps two buttons.
        page.addButtons(act, Arrays.asList(new String[]{"Account", "icon_pwd"}, new String[]{"Help"}));
        page.addButtons(act, new ArrayList<String[]>());
        ViewGroup buttons = (ViewGroup) child(page, 0, 0, 2);
        assertEquals(2, buttons.getChildCount());
        Button first = (Button) buttons.getChildAt(0);
        assertEquals("Account", first.getText().toString());
        assertNotNull(first.getCompoundDrawables()[1]);
        assertNull(((Button) buttons.getChildAt(1)).getCompoundDrawables()[1]);
        ViewGroup.LayoutParams size = first.getLayoutParams();
        // The buttons are square, 260 vertical design units on each side.
        assertEquals(screen.getVerticalPX(260), size.width);
        assertEquals(size.width, size.height);
        buttons.getChildAt(1).performClick();
        // The index is 2 because Support and close were clicked before this button.
        assertSame(buttons.getChildAt(1), clicked.get(2));

        // The close button is 160 units wide in landscape; passing false shrinks it to 120 units
        // in each direction.
        assertEquals(screen.getHorizontalPX(160), page.getBtnClose().getLayoutParams().width);
        page.onOrientationChanged(false);
        assertEquals(screen.getHorizontalPX(120), page.getBtnClose().getLayoutParams().width);
        assertEquals(screen.getVerticalPX(120), page.getBtnClose().getLayoutParams().height);
    }

    /** The row's field is hidden until its toggle is clicked, and shown again until the next click. */
    private static void assertPasswordToggle(EditText field) {
        // The toggle is the last child of the row that holds the field.
        ImageView toggle = (ImageView) child((View) field.getParent(), ((ViewGroup) field.getParent()).getChildCount() - 1);
        assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);
        // While hidden, the toggle shows the unsee icon. One click swaps both the transformation
        // and the icon, and a second click restores hiding.
        assertEquals(R.drawable.icon_pwd_unsee, drawableRes(toggle));
        toggle.performClick();
        assertFalse(field.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(R.drawable.icon_pwd_see, drawableRes(toggle));
        toggle.performClick();
        assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    @Config(qualifiers = "port")
    public void changePwdReturnsTypedPasswordsInOrder() {
        ChangePwdView page = show(new ChangePwdView(act, listener));
        // The page's children come in this order: title, old-password row, new-password row, then
        // the submit view at index 3.
        TextView title = (TextView) page.getChildAt(0);
        assertEquals(act.getString(R.string.changepwd_tv_title), title.getText().toString());
        // Each password row holds its EditText at index 1.
        EditText oldPwd = (EditText) child(page, 1, 1);
        EditText newPwd = (EditText) child(page, 2, 1);
        assertEquals(act.getString(R.string.changepwd_et_oldpwd_hint), oldPwd.getHint().toString());
        oldPwd.setText("old-secret");
        newPwd.setText("new-secret");
        // getFormData returns the typed values in field order: old password, then new password.
        assertArrayEquals(new String[]{"old-secret", "new-secret"}, page.getFormData());
        assertPasswordToggle(oldPwd);
        assertPasswordToggle(newPwd);
        page.getChildAt(3).performClick();
        assertSame(page.getChildAt(3), clicked.get(0));

        // The title is 660 units wide in portrait and 838 units wide after
        // onOrientationChanged(true).
        assertEquals(screen.getHorizontalPX(660), title.getLayoutParams().width);
        page.onOrientationChanged(true);
        assertEquals(screen.getHorizontalPX(838), title.getLayoutParams().width);
    }

    @Test
    @Config(qualifiers = "land")
    public void changePwdByEmailPutsSendCodeBesideCodeField() {
        ChangePwdByEmailView page = show(new ChangePwdByEmailView(act, listener));
        EditText code = page.getEmailCodeEt();
        // On this page the new-password field is the first child of the third row, not the second
        // child as on ChangePwdView.
        EditText pwd = (EditText) child(page, 2, 0);
        code.setText("123456");
        pwd.setText("new-secret");
        // getFormData has three slots, and the third stays null here.
        assertArrayEquals(new String[]{"123456", "new-secret", null}, page.getFormData());
        // The code field shows plain text; only the password row gets a toggle.
        assertFalse(code.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertPasswordToggle(pwd);

        View codeRow = (View) code.getParent();
        Button send = page.getEmailCodeBt();
        // The code row has id 11001, and the send button's RelativeLayout ALIGN_TOP rule points to
        // that id. After layout, both therefore share the same top and bottom, and the button
        // starts to the right of the row.
        assertEquals(11001, codeRow.getId());
        assertEquals(codeRow.getId(), ((RelativeLayout.LayoutParams) send.getLayoutParams()).getRules()[RelativeLayout.ALIGN_TOP]);
        assertEquals("Send code", send.getText().toString());
        assertEquals(codeRow.getTop(), send.getTop());
        assertEquals(codeRow.getBottom(), send.getBottom());
        assertTrue(send.getLeft() > codeRow.getRight());
        send.performClick();
        assertEquals(Collections.singletonList(send), clicked);

        // The notice is 1020 units wide in landscape and 900 after onOrientationChanged(false).
        assertEquals(screen.getHorizontalPX(1020), page.getNotice().getLayoutParams().width);
        page.onOrientationChanged(false);
        assertEquals(screen.getHorizontalPX(900), page.getNotice().getLayoutParams().width);
    }

    @Test
    public void guestRiskDialogShowsTextsAndButtons() {
        // GuestRiskView is built on the dialog instead of the shared listener, and it is attached
        // once the shown dialog has idled.
        UbDialog dialog = new UbDialog(act);
        GuestRiskView view = new GuestRiskView(dialog);
        dialog.show();
        idle();
        assertTrue(dialog.isShowing());
        assertNotNull(view.getParent());
        // The content column holds the title, then the risk tips from resources, and it also holds
        // the Later button.
        ViewGroup content = (ViewGroup) view.getChildAt(0);
        assertEquals(screen.getHorizontalPX(760), content.getLayoutParams().width);
        assertEquals("Your guest account is at risk", ((TextView) content.getChildAt(0)).getText().toString());
        assertEquals(act.getString(R.string.notice_tv_tips_risk), ((TextView) content.getChildAt(1)).getText().toString());
        assertEquals("Bind account", view.getBindBt().getText().toString());
        assertEquals("Later", view.getLaterBt().getText().toString());
        assertSame(content, view.getLaterBt().getParent());
        dialog.dismiss();
    }
}
