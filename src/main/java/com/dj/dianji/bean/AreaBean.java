package com.dj.dianji.bean;

import java.util.List;

/**
 * An area (province, city or district) with its children. A reply that lists areas carries them
 * in result. Two areas are equal when their codes are.
 */
public class AreaBean extends BaseBean {
    /**
     * Two areas with the same code are equal even when id, name or children differ.
     */
    private String id;
    private String code;
    private String name;
    private List<AreaBean> children;
    /**
     * Filled when this bean is the reply wrapper; children holds one area's sub-areas.
     */
    private List<AreaBean> result;
    /**
     * Changes when the server edits the area; the saved copy is replaced then.
     */
    private String updateTimestamp;
    /**
     * Picker state only, not sent by the server.
     */
    private boolean select;
    private boolean allSelect;
    private boolean checked;

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public List<AreaBean> getChildren() {
        return children;
    }

    public List<AreaBean> getResult() {
        return result;
    }

    public String getUpdateTimestamp() {
        return updateTimestamp;
    }

    public boolean isSelect() {
        return select;
    }

    public boolean isAllSelect() {
        return allSelect;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setChildren(List<AreaBean> children) {
        this.children = children;
    }

    public void setResult(List<AreaBean> result) {
        this.result = result;
    }

    public void setUpdateTimestamp(String updateTimestamp) {
        this.updateTimestamp = updateTimestamp;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setAllSelect(boolean allSelect) {
        this.allSelect = allSelect;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // A subclass instance with the same code also counts as equal.
        if (!(o instanceof AreaBean)) {
            return false;
        }
        String other = ((AreaBean) o).code;
        return code == null ? other == null : code.equals(other);
    }

    @Override
    public int hashCode() {
        // A null code hashes to 0, so it stays consistent with equals treating two null codes as
        // equal.
        return code == null ? 0 : code.hashCode();
    }
}
