package cn.lansabex.tms_huozhu.model;

import java.io.Serializable;

/**
 * Login reply, also returned by handOff: {id, username, token, role_id, is_manager}. All text;
 * is_manager "1" means manager.
 */
public class LoginModel implements Serializable {

    private String id;
    private String username;
    private String token;
    private String role_id;
    private String is_manager;

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }

    public String getRole_id() {
        return role_id;
    }

    public String getIs_manager() {
        return is_manager;
    }
}
