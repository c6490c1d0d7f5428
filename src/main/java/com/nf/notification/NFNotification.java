/*
 * Routes named notifications to handlers held in one map, with one handler per name, through a
 * shared instance created on first use. Static Subscribe stores an NFEventHandler. The PushData
 * overloads check the map, take an NFEvent from ReferencePool or create one, fill it, hand it to
 * the handler, then clean it and release it to the pool. The PushGet methods dispatch through
 * getHandleEvent and return the handler's result, converted to int, bool or string with defaults
 * of 0, false and empty. A push to a name with no handler is logged or ignored rather than thrown.
 */
package com.nf.notification;

import com.nf.event.NFEvent;
import com.nf.event.NFEventHandler;
import com.nf.pool.ReferencePool;
import com.nf.util.NFBundle;
import com.nf.util.NFDebug;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class NFNotification {

    /**
     * Set on the first getInstance call; every static method works on this one instance and its
     * map.
     */
    static NFNotification mInstance;
    /**
     * Keyed by notification name, and looked up by the event's mEventName at dispatch time; each
     * name maps to at most one handler.
     */
    private final Map<String, NFEventHandler> m_EventHandlers = new HashMap<>();

    public static NFNotification getInstance(){
        if(mInstance == null){
            mInstance = new NFNotification();
        }
        return mInstance;
    }

    /**
     * Package-private, so code outside this package gets an instance only through getInstance.
     */
    NFNotification() {
    }

    /**
     * target and methodName are wrapped in a new NFEventHandler; if the name is already
     * subscribed, the first handler stays and this call changes nothing.
     */
    public static void Subscribe(String name, Object target, String methodName) {
        getInstance().subscribe(name, target, methodName);
    }

    /**
     * 解除订阅
     *
     * @param notificationName 事件名字
     */
    public static void Unsubscribe(String notificationName) {
        // After removal, pushes to this name are logged or dropped until it is subscribed again.
        getInstance().unsubscribe(notificationName);
    }


    // 推送废弃
    @Deprecated
    public static void Push(String calleeName,String callerName, Object... params) {
        // Dispatches only when calleeName has a handler; all params travel in one pooled NFEvent.
        getInstance().push(calleeName, callerName,params);
    }

    // push废弃
    @Deprecated
    public static void Push(String calleeName,String callerName, String params) {
        // Java passes the String to the varargs push, where it becomes a one-element params array.
        getInstance().push(calleeName, callerName,params);
    }

    /**
     * 推送并接收返回值
     *
     * @param notificationName 事件名字
     * @param params           参数
     * @return 返回值
     */

    public static Object PushGetObject(String notificationName, String calleeName, Object... params) {
        // Returns null when notificationName has no handler.
        return getInstance().pushGetObject(notificationName, calleeName,params);
    }



    public static int PushGetInt(String notificationName, String calleeName, Object... params) {
        Object obj= getInstance().pushGetObject(notificationName, calleeName,params);
        if (obj != null) {
            // Parses the result's string form, so an Integer 5 and a String "5" both give 5; a
            // non-numeric result such as "abc" throws NumberFormatException.
            return Integer.parseInt(obj.toString());
        } else {
            return 0;
        }
    }

    public static boolean PushGetBool(String notificationName,  String calleeName, Object... params) {
        Object obj = getInstance().pushGetObject(notificationName, calleeName,params);
        if (obj != null) {
            // The cast unboxes the result, so the handler has to return a Boolean; any other type
            // throws ClassCastException.
            return (boolean) obj;
        } else {
            return false;
        }
    }

    public static String PushGetString(String notificationName,  String calleeName, Object... params) {
        return getInstance().pushGetString(notificationName, calleeName,params);
    }

    // 订阅
    protected void subscribe(String name, Object target, String method) {
        // First registration wins: subscribing "A" a second time leaves the first target and
        // method in place.
        if (!m_EventHandlers.containsKey(name)) {
            m_EventHandlers.put(name, new NFEventHandler(target, method));
        }
    }

    /**
     * Same first-wins rule as subscribe, but takes an already built handler.
     */
    protected void Subscribe(String name, NFEventHandler eventHandler) {
        if (!m_EventHandlers.containsKey(name)) {
            m_EventHandlers.put(name, eventHandler);
        }
    }

    protected void unsubscribe(String notificationName) {
        m_EventHandlers.remove(notificationName);
    }


    // getNFEvent
    @Deprecated
    private NFEvent getNFEvent(String calleeName, String callerName, Object... params) {
        NFEvent eventObj = null;
        try {
            // The pooled event is reset with the callee, the caller and all params; if Acquire
            // throws, the exception is logged and also pushed as a notification, and null is
            // returned.
            eventObj = (NFEvent) ReferencePool.Acquire(NFEvent.class);
            if (eventObj != null) {
                eventObj.reset(calleeName, callerName,params);
            }
        }catch (Exception exception) {
            NFDebug.LogE("NFNotification getNFEvent=" + exception.toString());
            PushData("Firebase_Data_Log","LogException",exception);
        }
        return eventObj;
    }

    // getNFEvent
    private NFEvent getNFEventNew(String calleeName, String callerName) {
        NFEvent eventObj = null;
        try {
            eventObj = (NFEvent) ReferencePool.Acquire(NFEvent.class);
            // Unlike getNFEvent, this builds a new NFEvent when the pool yields null and leaves
            // field setup to the caller's resetData.
            if (eventObj == null) {
                eventObj = new NFEvent(calleeName, callerName);
            }
        }catch (Exception exception) {
            NFDebug.LogE("NFNotification getNFEvent=" + exception.toString());
            PushData("Firebase_Data_Log","LogException",exception);
        }
        return eventObj;
    }

    // push事件
    private void push(NFEvent nfEvent) {
        if (nfEvent != null) {
            try {
                NFEventHandler nfEventHandler = m_EventHandlers.get(nfEvent.mEventName);
                // A missing handler makes requireNonNull throw NullPointerException, which the
                // catch logs, so an unknown name is logged, not thrown; exceptions from
                // handleEvent are logged the same way.
                Objects.requireNonNull(nfEventHandler).handleEvent(nfEvent);
            } catch (Exception exception) {
                NFDebug.LogE("NFNotification push=" + exception.toString());
            }
        }
    }

    // push事件废弃
    @Deprecated
    private void push(String calleeName, String callerName, Object... params) {
        // Returns before taking an event from the pool when no handler exists.
        if (!m_EventHandlers.containsKey(calleeName)) {
            return;
        }
        // 从对象池 里面获取事件 实体
        NFEvent nfEvent = getNFEvent(calleeName, callerName,params);
        if (nfEvent != null) {
            push(nfEvent);

            // For LogEvent_NFBundle, the object at index 1 is treated as an NFBundle and recycled
            // after the handler ran, if it is marked for auto recycling.
            if(callerName.equals("LogEvent_NFBundle")){
                NFBundle nfBundle = (NFBundle)nfEvent.getObject(1);
                if(nfBundle!=null){
                    if(nfBundle.isAutoRecycling){
                        nfBundle.recycle();
                    }
                }
            }

            // The event is cleaned and then returned to the pool for later pushes.
            nfEvent.clean();
            ReferencePool.Release(nfEvent);
        }
    }


    /**
     * 推送并接收返回值
     *
     * @param notificationName 事件名字
     * @param params           参数
     * @return 返回值
     */

    protected Object pushGetObject(String notificationName, String calleeName, Object... params) {
        if (!m_EventHandlers.containsKey(notificationName)) {
            return null;
        }
        // 从对象池 里面获取事件 实体
        NFEvent nfEvent = getNFEvent(notificationName, calleeName, params);
        if (nfEvent != null) {
            NFEventHandler nfEventHandler = m_EventHandlers.get(nfEvent.mEventName);
            if (nfEventHandler != null) {
                // The handler's return value is passed back as is; the PushGet wrappers convert
                // it.
                return nfEventHandler.getHandleEvent(nfEvent);
            }
        }
        return null;
    }

    protected String pushGetString(String notificationName, String calleeName, Object... params) {
        Object obj = pushGetObject(notificationName, calleeName, params);
        if (obj != null) {
            return obj.toString();
        } else {
            // A null result, including the case of no handler, becomes the empty string.
            return "";
        }
    }

    //-------------------------------------PushData-------------------------------------------------------------------
    // push事件
    private void pushData(NFEvent nfEvent, boolean isRelease) {
        // True dispatches and then recycles; false only cleans and releases an event the caller
        // has already dispatched.
        if (isRelease) {
            push(nfEvent);
        }
        nfEvent.clean();
        ReferencePool.Release(nfEvent);
    }

    // push事件
    private void pushData(String calleeName, String callerName, String key, NFBundle nfBundle) {
        NFEvent event = getNFEventNew(calleeName, callerName);
        if (event != null) {
            event.resetData(calleeName, callerName,key,nfBundle);
            push(event);
            // The bundle is recycled after the handler returns and before the event goes back to
            // the pool.
            if(nfBundle != null){
                if(nfBundle.isAutoRecycling){
                    nfBundle.recycle();
                }
            }
            // False because push already ran above; true would dispatch this event a second time.
            pushData(event,false);
        }
    }

    //key bundle只会生命周期片刻 自动回收到对象池
    public static void PushData(String calleeName, String callerName, String key,NFBundle nfBundle) {
        // With no handler, the bundle is neither dispatched nor recycled, so it stays with the
        // caller.
        if (getInstance().m_EventHandlers.containsKey(calleeName)) {
            getInstance().pushData(calleeName, callerName,key,nfBundle);
        } else {
            NFDebug.LogW("nf_common_lib_notification", "PushData NFBundle not find ", calleeName, " type:", callerName);
        }
    }

    // push事件
    private void pushData(String calleeName, String callerName, String key,JSONObject jsonObject) {
        NFEvent event = getNFEventNew(calleeName, callerName);
        if (event != null) {
            // The JSON object is stored in the event, which is then dispatched, cleaned and
            // released in one step through pushData(event, true).
            event.resetData(calleeName, callerName,key,jsonObject);
            pushData(event,true);
        }
    }

    public static void PushData(String calleeName, String callerName, String key,JSONObject jsonObject) {
        if (getInstance().m_EventHandlers.containsKey(calleeName)) {
            getInstance().pushData(calleeName, callerName,key,jsonObject);
        } else {
            NFDebug.LogW("nf_common_lib_notification", "PushData 0 not find ", calleeName, " type:", callerName);
        }
    }


    /**
     * Shared by the zero- to four-argument PushData overloads, which fill unused slots with null;
     * for example, PushData("A", "B", x) calls this with x, null, null, null.
     */
    private void pushData(String calleeName, String callerName, Object t0, Object t1, Object t2, Object t3) {
        NFEvent event = getNFEventNew(calleeName, callerName);
        if (event != null) {
            event.resetData(calleeName, callerName, t0, t1, t2, t3);
            pushData(event,true);
        }
    }

    public static void PushData(String calleeName, String callerName) {
        if (getInstance().m_EventHandlers.containsKey(calleeName)) {
            getInstance().pushData(calleeName, callerName, null, null, null, null);
        } else {
            NFDebug.LogW("nf_common_lib_notification" , "PushData 0 not find ", calleeName, " type:", callerName);
        }
    }

    public static void PushData(String calleeName, String callerName, Object t0) {
        if (getInstance().m_EventHandlers.containsKey(calleeName)) {
            getInstance().pushData(calleeName, callerName, t0, null, null, null);
        } else {
            NFDebug.LogW("nf_common_lib_notification" , "PushData 1 not find ", calleeName, " eventType:", callerName);
        }
    }

    public static void PushData(String calleeName, String callerName, Object t0, Object t1) {
        if (getInstance().m_EventHandlers.containsKey(calleeName)) {
            getInstance().pushData(calleeName, callerName, t0, t1, null, null);
        } else {
            NFDebug.LogW("nf_common_lib_notification" , "PushData 2 not find ", calleeName, " eventType:", callerName);
        }
    }

    public static void PushData(String calleeName, String callerName, Object t0, Object t1, Object t2) {
        if (getInstance().m_EventHandlers.containsKey(calleeName)) {
            getInstance().pushData(calleeName, callerName, t0, t1, t2, null);
        } else {

            NFDebug.LogW("nf_common_lib_notification" , "PushData 3 not find ", calleeName, " eventType:", callerName);
        }
    }

    public static void PushData(String calleeName, String callerName, Object t0, Object t1, Object t2, Object t3) {
        if (getInstance().m_EventHandlers.containsKey(calleeName)) {
            getInstance().pushData(calleeName, callerName, t0, t1, t2, t3);
        } else {
            NFDebug.LogW("nf_common_lib_notification" , "PushData 4 not find ", calleeName, " eventType:", callerName);
        }
    }

    //-------------------------------------PushData 完-------------------------------------------------------------------

    public void onDestroy() {
        // Drops every subscription; later pushes find no handler until names are subscribed again.
        m_EventHandlers.clear();
    }


}
