// Stand-in for me.stefan.pickturelib.interf.OperateListenerAdapter (Pickture): told when the "add" tile is tapped.
package me.stefan.pickturelib.interf;

public abstract class OperateListenerAdapter {
    public void onClickAdd() {
    }
}
