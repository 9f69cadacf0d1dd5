/*
 * Exercises MotionEventManager routing touch events from a publishing view to the receivers
 * subscribed to it. A Publisher is a FrameLayout laid out at 100 by 100 that hit-tests through
 * ViewUtil; once receivers are subscribed, calling dispatchTouchEvent on the view delivers to them
 * in subscription order. Receivers record every ModifierTouchEventArgs and can be made disabled,
 * made to mark events handled, or made to take events already handled. Receivers sharing a group
 * name on other publishers receive the same event as slaves, with the originating receiver as
 * source.
 */
package com.ixvevio.core.utility.touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.ixvevio.core.framework.IHitTestable;
import com.ixvevio.core.utility.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class MotionEventManagerTest {

    private static class Publisher extends FrameLayout implements IPublishMotionEvents {
        Publisher(Context context) {
            super(context);
            // Laying out in the constructor gives bounds of 0 to 100 on both axes without a
            // parent, so a point past 100 falls outside.
            layout(0, 0, 100, 100);
        }

        @Override
        public boolean isPointWithinBounds(float x, float y) {
            return ViewUtil.isPointWithinBounds(this, x, y);
        }

        @Override
        public boolean isPointWithinBounds(float x, float y, IHitTestable relativeTo) {
            return ViewUtil.isPointWithinBounds(this, x, y, relativeTo);
        }

        @Override
        public boolean getBoundsRelativeTo(Rect bounds, IHitTestable relativeTo) {
            return ViewUtil.getBoundsRelativeTo(this, relativeTo, bounds);
        }

        @Override
        public boolean getBoundsRelativeTo(RectF bounds, IHitTestable relativeTo) {
            return ViewUtil.getBoundsRelativeTo(this, relativeTo, bounds);
        }

        @Override
        public boolean translatePoint(PointF point, IHitTestable relativeTo) {
            return ViewUtil.translatePoint(this, point, relativeTo);
        }
    }

    private static class Receiver implements IReceiveMotionEventGroup {
        final List<ModifierTouchEventArgs> received = new ArrayList<>();
        boolean isEnabled = true;
        boolean receiveHandledEvents;
        boolean handles;
        /**
         * The defaults describe an enabled receiver in the empty group that neither handles events
         * nor asks for handled ones.
         */
        String motionEventGroup = "";

        @Override
        public boolean getIsEnabled() {
            return isEnabled;
        }

        @Override
        public boolean getReceiveHandledEvents() {
            return receiveHandledEvents;
        }

        @Override
        public void onTouch(ModifierTouchEventArgs args) {
            received.add(args);
            if (handles) {
                // The flag is set on the args object that later receivers are given, which is how
                // one receiver's handling reaches the next.
                args.isHandled = true;
            }
        }

        @Override
        public void onGenericMotion(ModifierTouchEventArgs args) {
        }

        @Override
        public String getMotionEventGroup() {
            return motionEventGroup;
        }

        @Override
        public IHitTestable getEventsSource() {
            return null;
        }
    }

    private static MotionEvent down(float x, float y) {
        // Down time, event time and meta state are zero; x and y are taken in the publisher's own
        // coordinates.
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
    }

    @Test
    public void enabledReceiversGetThePublishersEventsInOrderUntilHandled() {
        final Publisher publisher = new Publisher(RuntimeEnvironment.getApplication());
        final MotionEventManager manager = new MotionEventManager();
        final Receiver handler = new Receiver();
        handler.handles = true;
        final Receiver skipsHandled = new Receiver();
        final Receiver wantsHandled = new Receiver();
        wantsHandled.receiveHandledEvents = true;
        final Receiver disabled = new Receiver();
        disabled.isEnabled = false;
        for (Receiver receiver : new Receiver[] {handler, skipsHandled, wantsHandled, disabled}) {
            manager.subscribe(publisher, receiver);
        }

        // The dispatch reports the event consumed while receivers are subscribed; after they all
        // unsubscribe the same dispatch returns false and reaches nobody.
        assertTrue(publisher.dispatchTouchEvent(down(10, 10)));

        assertEquals(1, handler.received.size());
        final ModifierTouchEventArgs args = handler.received.get(0);
        // The handler sits on the publisher the event came from, so it is master, (10, 10) lies
        // inside the 100 by 100 bounds, and it is named as its own source.
        assertTrue(args.isMaster);
        assertTrue(args.isInSourceBounds);
        assertSame(handler, args.source);
        // Once the handler has set isHandled, skipsHandled is passed over while wantsHandled still
        // receives the args with the flag set; the disabled receiver receives nothing at all.
        assertEquals(0, skipsHandled.received.size());
        assertTrue(wantsHandled.received.get(0).isHandled);
        assertEquals(0, disabled.received.size());

        for (Receiver receiver : new Receiver[] {handler, skipsHandled, wantsHandled, disabled}) {
            manager.unsubscribe(receiver);
        }
        assertFalse(publisher.dispatchTouchEvent(down(10, 10)));
        assertEquals(1, handler.received.size());
    }

    @Test
    public void groupsOfTheSameNameOnOtherPublishersGetTheEventAsSlaves() {
        final Context context = RuntimeEnvironment.getApplication();
        final Publisher masterPublisher = new Publisher(context);
        final Publisher slavePublisher = new Publisher(context);
        final MotionEventManager manager = new MotionEventManager();
        final Receiver master = new Receiver();
        master.motionEventGroup = "sync";
        final Receiver slave = new Receiver();
        slave.motionEventGroup = "sync";
        final Receiver otherGroup = new Receiver();
        otherGroup.motionEventGroup = "other";
        manager.subscribe(masterPublisher, master);
        manager.subscribe(slavePublisher, slave);
        manager.subscribe(slavePublisher, otherGroup);

        // An x of 150 lies past the 100-wide master publisher, which the slave sees as
        // isInSourceBounds being false.
        masterPublisher.dispatchTouchEvent(down(150, 10));

        final ModifierTouchEventArgs args = slave.received.get(0);
        assertFalse(args.isMaster);
        // The slave's args name the master receiver as source and are not marked master; the
        // "other" group on the slave publisher gets nothing, so only a matching group name
        // forwards an event.
        assertSame(master, args.source);
        assertFalse(args.isInSourceBounds);
        assertEquals(0, otherGroup.received.size());
    }
}
