/*
 * Checks tlnphone's pieces as the framework managers register them at app start, with no server:
 * menu keys resolve to the message and to-do fragments, and PushModuleRegistry routes messages to
 * a module only while it is registered. It also checks that NotificationEntity reads an ext string
 * in key=value form and that a PushSettingEntry implementation can be discovered.
 */
package hik.bussiness.bbg.tlnphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import hik.bussiness.bbg.tlnphone.entity.NotificationEntity;
import hik.bussiness.bbg.tlnphone.eventcenter.MessageCenterFragment;
import hik.bussiness.bbg.tlnphone.eventcenter.TodoListFragment;
import hik.bussiness.bbg.tlnphone.push.entry.PushModuleRegistry;
import hik.bussiness.bbg.tlnphone.push.entry.PushSettingEntry;
import hik.bussiness.bbg.tlnphone.push.entry.listener.PushReceiver;
import hik.common.hi.framework.manager.HiMenuManager;
import hik.common.hi.framework.manager.HiModuleManager;

/** The tlnphone modules as the framework loads them at the app's start. */
@RunWith(RobolectricTestRunner.class)
public class TlnphoneModuleTest {

    @Test
    public void menusOpenTheirListsThroughTheModuleMenuAction() {
        assertTrue(HiMenuManager.getInstance().getMenuFragment("tlnphone_message_center") instanceof MessageCenterFragment);
        assertTrue(HiMenuManager.getInstance().getMenuFragment("tlnphone_todo_list") instanceof TodoListFragment);
    }

    @Test
    public void messageBusDeliversToTheRegisteredModuleUntilItUnregisters() {
        // The registry comes from discovering an implementation of the interface, not from direct
        // construction.
        PushModuleRegistry registry = HiModuleManager.getInstance().getNewObjectWithInterface(PushModuleRegistry.class);
        assertNotNull("found through class discovery", registry);
        final List<String> got = new ArrayList<>();
        PushReceiver<String> receiver = new PushReceiver<String>() {
            @Override
            public boolean receive(String type, String data) {
                got.add(type + ":" + data);
                return true;
            }
        };
        registry.registerModule("testmodule", receiver);
        // Delivery reaches the receiver with "tlnphone" as its type.
        assertTrue(registry.sendMsg("tlnphone", "testmodule", "hello"));
        assertEquals("tlnphone:hello", got.get(0));
        registry.unRegisterModule("testmodule");
        // Once unregistered, sendMsg returns false and the receiver gets nothing more.
        assertFalse(registry.sendMsg("tlnphone", "testmodule", "again"));
        assertEquals(1, got.size());
    }

    @Test
    public void readingAPushsExtendNoShowKeepsItsOtherFields() {
        NotificationEntity push = new NotificationEntity();
        // The ext is written in key=value map form, not JSON.
        push.setExt("{comId=pes, extendNoShow={taskId=t1}, type=todo}");
        assertEquals("{taskId=t1}", push.getExtendNoShow());
        assertEquals("pes", push.getValues().get("comId"));
        // Read again after getValues, to show the field is still there.
        assertEquals("{taskId=t1}", push.getExtendNoShow());
    }

    @Test
    public void pushSettingProtocolIsFound() {
        assertNotNull(HiModuleManager.getInstance().getNewObjectWithInterface(PushSettingEntry.class));
    }
}
