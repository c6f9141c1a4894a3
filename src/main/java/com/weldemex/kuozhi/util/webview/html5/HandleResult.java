/*
 * type follows the class of data unless a type is already set, while setError always replaces it
 * with the class passed in, such as the failing action.
 */
package com.weldemex.kuozhi.util.webview.html5;

/**
 * The answer of a JS action, posted on RxBus and handed to the page by the web view screen:
 * {"type": "<simple class name>", "data": {...}} or {"type": "...", "error": "message"}.
 */
public class HandleResult {

    private String type;

    private Object data;

    private String error;

    public HandleResult() {
    }

    public HandleResult(Object data) {
        setData(data);
    }

    public void setData(Object data) {
        this.data = data;
        // For example, setData(new JsCourse()) on a new result sets type to "JsCourse"; null data
        // or a type set earlier leaves type unchanged.
        if (type == null && data != null) {
            type = data.getClass().getSimpleName();
        }
    }

    public void setError(Class<?> type, String error) {
        this.type = type.getSimpleName();
        this.error = error;
    }

    public String getType() {
        return type;
    }

    public Object getData() {
        return data;
    }

    public String getError() {
        return error;
    }
}
