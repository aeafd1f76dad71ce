package com.lanbetra.commlibrary.base;

/**
 * An app-wide signal posted on EventBus: an int code and an optional payload. Screens receive it
 * in onEventMainThread(BaseEvent).
 */
public class BaseEvent {
    private final int code;
    private final Object data;

    public BaseEvent(int code) {
        this(code, null);
    }

    public BaseEvent(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public int getType() {
        return getCode();
    }

    public int getEventCode() {
        return getCode();
    }

    public int getEventId() {
        return getCode();
    }

    public Object getData() {
        return data;
    }

    public Object getResult() {
        return getData();
    }
}
