/*
 * Maps the current-user answer into two nested objects: the tenant with its id and name, and the
 * user with a name. Gson matches the JSON keys tenantDto and userDto to the field names, so
 * renaming a field breaks the mapping unless a SerializedName annotation keeps the key.
 */
package com.renmeren.eyehealth.device.newadd.net.bean;

/**
 * The logged-in user and the tenant (租户) the user belongs to.
 */
public class GetCurrentUserInfoResponse {

    /**
     * tenantDto : {"id":"string","name":"string"}
     * userDto : {"name":"string"}
     */

    private TenantDtoBean tenantDto;
    /**
     * Either nested object stays null when its key is missing, so a chain like
     * getUserDto().getName() needs a null check first.
     */
    private UserDtoBean userDto;

    public TenantDtoBean getTenantDto() {
        return tenantDto;
    }

    public void setTenantDto(TenantDtoBean tenantDto) {
        this.tenantDto = tenantDto;
    }

    public UserDtoBean getUserDto() {
        return userDto;
    }

    public void setUserDto(UserDtoBean userDto) {
        this.userDto = userDto;
    }

    /**
     * The tenant id arrives and stays as text, so no number parsing or overflow applies to it.
     */
    public static class TenantDtoBean {
        /**
         * 租户id，以字符串保存
         */
        private String id;
        /**
         * 租户名称
         */
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class UserDtoBean {
        /**
         * 用户姓名
         */
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
