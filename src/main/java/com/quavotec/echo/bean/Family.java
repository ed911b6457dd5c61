package com.quavotec.echo.bean;

/**
 * One cell of the family grid. rank: 0 member, 1 admin, 2 the user, 3 the "add member" cell.
 */
public class Family {
    private String uuid;
    private String name;
    private String avatar;
    private int rank;

    public Family() {
    }

    /**
     * A member as the circle lists it, with rank 0.
     */
    public Family(CurrentCircleResp.CircleBean.UsersBean usersBean) {
        this.uuid = usersBean.getUuid();
        this.name = usersBean.getDisplay_name();
        this.avatar = usersBean.getAvatar_url();
    }

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
