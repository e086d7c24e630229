/*
 * Carries the fields of one notification message: a title, a description, several integer options
 * and two raw content strings. All values pass straight through plain getters and setters, so any
 * rule about allowed values has to be kept by the code that fills or reads the bean.
 */
package com.prirevan.gooddriver.model.bean;

public class BAIDU_MESSAGE extends Bean
{

    private String title = null;
    private String description = null;
    /**
     * Every int field starts at 0, so a field that was never set cannot be told apart from one set
     * to 0 on purpose.
     */
    private int notification_builder_id = 0;
    private int notification_basic_style = 0;
    private int open_type = 0;
    private int url = 0;
    private int user_confirm = 0;
    /**
     * Both content strings are kept as given, with no parsing or format check here, and they stay
     * null until set.
     */
    private String pkg_content = null;
    private String custom_content = null;

    public String getCustom_content()
    {
        return custom_content;
    }

    public String getDescription()
    {
        return description;
    }

    public int getNotification_basic_style()
    {
        return notification_basic_style;
    }

    public int getNotification_builder_id()
    {
        return notification_builder_id;
    }

    public int getOpen_type()
    {
        return open_type;
    }

    public String getPkg_content()
    {
        return pkg_content;
    }

    public String getTitle()
    {
        return title;
    }

    public int getUrl()
    {
        return url;
    }

    public int getUser_confirm()
    {
        return user_confirm;
    }

    public void setCustom_content(String custom_content)
    {
        this.custom_content = custom_content;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setNotification_basic_style(int notification_basic_style)
    {
        this.notification_basic_style = notification_basic_style;
    }

    public void setNotification_builder_id(int notification_builder_id)
    {
        this.notification_builder_id = notification_builder_id;
    }

    public void setOpen_type(int open_type)
    {
        this.open_type = open_type;
    }

    public void setPkg_content(String pkg_content)
    {
        this.pkg_content = pkg_content;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setUrl(int url)
    {
        this.url = url;
    }

    public void setUser_confirm(int user_confirm)
    {
        this.user_confirm = user_confirm;
    }
}
