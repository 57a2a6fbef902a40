/*
 * Tag record that xUtils maps to the LRoomTag table. Only the fields annotated with @Column (tag,
 * gno, isSelected) are stored; col and isOffical live only in memory.
 */
package com.zenbetec.sydal.model.group;

import com.zenbetec.sydal.model.base.EntityData;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "LRoomTag")
public class LRoomTag extends EntityData {
    private static final long serialVersionUID = 5221633266177113479L;
    @Column(name = "tag")
    private String tag;
    @Column(name = "gno")
    private String gno;
    private String col;
    private String isOffical;
    /**
     * Public, and also reachable through isSelected() and setSelected; it starts as false.
     */
    @Column(name = "isSelected")
    public boolean isSelected = false;

    public String getIsOffical() {
        return isOffical;
    }

    public void setIsOffical(String isOffical) {
        this.isOffical = isOffical;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }


    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getCol() {
        return col;
    }

    public void setCol(String col) {
        this.col = col;
    }

    public String getGno() {
        return gno;
    }

    public void setGno(String gno) {
        this.gno = gno;
    }
}
