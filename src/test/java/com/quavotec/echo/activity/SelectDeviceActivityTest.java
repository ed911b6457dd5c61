/*
 * Binds a second speaker, OTHER, to the logged-in account directly through ServerApi, then drives
 * SelectDeviceActivity by touch: tapping a row opens a popup whose items select or delete that
 * speaker. Selecting must make OTHER the Userinfo device and show its current flag. Deleting,
 * after the confirm dialog's OK, must drop its row and leave QVTC-ECHO-0001 selected. The helpers
 * build on each other: row finds an adapter position by device id, rowView scrolls that row on
 * screen, and pick taps it and then a popup item.
 */
package com.quavotec.echo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quavotec.AppFlow;
import com.quavotec.R;
import com.quavotec.activity.AcTabMain;
import com.quavotec.echo.bean.BindReq;
import com.quavotec.echo.bean.QueryDevicesResp;
import com.quavotec.echo.http.Callback;
import com.quavotec.echo.http.Response;
import com.quavotec.echo.http.ServerApi;
import com.quavotec.echo.userinfo.Userinfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The bound speakers, the current one marked; select another; unbind after the confirm dialog. */
@RunWith(RobolectricTestRunner.class)
public class SelectDeviceActivityTest {
    private static final String OTHER = "QVTC-ECHO-0004";

    /** The row of the speaker, or -1. */
    private static int row(ListView list, String id) {
        // Callers rely on the sign of the result: the waits look for >= 0 after binding and < 0
        // after unbinding.
        for (int i = 0; i < list.getCount(); i++) {
            if (((QueryDevicesResp.DevicesBean) list.getItemAtPosition(i)).getDevice_id().equals(id)) return i;
        }
        return -1;
    }

    /** The speaker's row on the screen, scrolled to (other tests may have bound more speakers to the account). */
    private static View rowView(ListView list, String id) {
        list.setSelection(row(list, id));
        AppFlow.settle(300);
        // getChildAt counts only the rows on screen, so the adapter position is shifted by the
        // first visible one; for example, row 7 with row 5 at the top is child 2.
        return list.getChildAt(row(list, id) - list.getFirstVisiblePosition());
    }

    /** A finger on the speaker's row in the list, then the popup's item. */
    private static void pick(ListView list, String id, int item) {
        // Ten pixels below the row's top lands inside that row, in the list's own coordinates,
        // which are what dispatchTouchEvent on the list uses.
        float y = rowView(list, id).getTop() + 10;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, y, 0));
        // The popup is taken as the latest one the application shadow has seen, so it has to be
        // the one this touch opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(item).performClick();
    }

    @Test
    public void selectAnotherThenUnbindIt() {
        AcTabMain main = AppFlow.login();
        // The callbacks are empty, so the test does not wait for the bind here; the await on
        // OTHER's row below covers an answer that arrives late.
        ServerApi.getInstance().bind(new BindReq(Userinfo.getInstance().getUUID(), OTHER), new Callback() {
            public void onSuccess(Response r) { }
            public void onFail(Response r) { }
            public void onError(Throwable e) { }
        });
        main.findViewById(R.id.person_center_tv).performClick();
        AppFlow.settle(500);
        main.findViewById(R.id.select_device_rl).performClick();
        SelectDeviceActivity select = AppFlow.next(SelectDeviceActivity.class);
        ListView list = select.findViewById(R.id.device_list_view);
        assertTrue(AppFlow.await(() -> row(list, OTHER) >= 0, 5000));

        pick(list, OTHER, R.id.current_device_tv);
        assertTrue(AppFlow.await(() -> OTHER.equals(Userinfo.getInstance().getDeviceId()), 5000));
        assertEquals(View.VISIBLE, rowView(list, OTHER).findViewById(R.id.current_device_flag_tv).getVisibility());

        pick(list, OTHER, R.id.delete_tv);
        // The unbind is only checked after the dialog's OK is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_ok_tv).performClick();
        assertTrue(AppFlow.await(() -> list.getCount() > 0 && row(list, OTHER) < 0, 5000));
        assertEquals("QVTC-ECHO-0001", Userinfo.getInstance().getDeviceId());
    }
}
