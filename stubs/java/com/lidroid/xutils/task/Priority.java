// Stand-in for xUtils 2's task Priority: the priority a caller asks for a request (own code; sendSync runs at once, so it is ignored).
package com.lidroid.xutils.task;

public enum Priority {
    UI_TOP
}
