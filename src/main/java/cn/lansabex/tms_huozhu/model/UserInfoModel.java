package cn.lansabex.tms_huozhu.model;

import java.io.Serializable;

/**
 * Reply of getUserInfo: {nickname, username, avatar, ent:{company_name},
 * company:{id, company_name, company_logo}, role:{name}}. All values are text. MeFragment and
 * UserInfoActivity dereference ent, company and role without a null check.
 */
public class UserInfoModel implements Serializable {

    private String nickname;
    private String username;
    private String avatar;
    private EntBean ent;
    private CompanyBean company;
    private RoleBean role;

    public String getNickname() {
        return nickname;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public EntBean getEnt() {
        return ent;
    }

    public CompanyBean getCompany() {
        return company;
    }

    public RoleBean getRole() {
        return role;
    }

    /** The enterprise the user belongs to. */
    public static class EntBean implements Serializable {
        private String company_name;

        public String getCompany_name() {
            return company_name;
        }
    }

    /** The organisation (department) the user is in. */
    public static class CompanyBean implements Serializable {
        private String id;
        private String company_name;
        private String company_logo;

        public String getId() {
            return id;
        }

        public String getCompany_name() {
            return company_name;
        }

        public String getCompany_logo() {
            return company_logo;
        }
    }

    public static class RoleBean implements Serializable {
        private String name;

        public String getName() {
            return name;
        }
    }
}
