package austin.security.interfaces;

/**
 * One stored user setting: its name, the instance it applies to and its value.
 */
public interface IUserSetting {

    String getSetting();

    String getInstance();

    String getValue();

}
