package net.fennora.sytaren.common.httpapi.response;

/**
 * Profile of the signed-in user as the server sends it in "user_info".
 */
public class UserInfoEntity {
    private String user_id;
    private String nick_name;
    private String user_avatar;
    private String gender;
    private String phone_num;
    private String personalized_signature;
    private String birth_year;
    private String my_car;
    private String level;
    /**
     * Kilometres ridden in total, as text, e.g. "1234.5".
     */
    private String total_distance;

    public String getUser_id() {
        return user_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public String getGender() {
        return gender;
    }

    public String getPhone_num() {
        return phone_num;
    }

    public String getPersonalized_signature() {
        return personalized_signature;
    }

    public String getBirth_year() {
        return birth_year;
    }

    public String getMy_car() {
        return my_car;
    }

    public String getLevel() {
        return level;
    }

    public String getTotal_distance() {
        return total_distance;
    }
}
