package austin.util.interfaces;

/**
 * Something a TimerThread calls back when its time is up.
 */
public interface ICallBack {

    void callBack();
}
