/*
 * JAXB-mapped bean for a licence, written and read as the root element licenseHelper through its
 * getter and setter pairs. Every value, the expiration date included, is kept as plain text, with
 * no parsing or checking here.
 */
package it.alratec.playbook.views.helpers;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The licence as read from the licence file and from the licence server's answer. Every value
 * starts empty, since callers test them without null checks.
 */
@XmlRootElement(name = "licenseHelper")
public class LicenseHelper {

    private String code = "";
    private String message = "";
    private String email = "";
    private String client = "";
    private String key = "";
    private String expirationDate = "";
    private String productType = "";
    private String url = "";

    public String getCode() {
        return code;
    }

    /**
     * A null passed to this or any other setter replaces the empty default. The promise of
     * non-null values holds only for values that are never set to null.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Lists every value except the key.
     */
    @Override
    public String toString() {
        return "LicenseHelper [code=" + code + ", message=" + message + ", email=" + email + ", client=" + client
                + ", expirationDate=" + expirationDate + ", productType=" + productType + ", url=" + url + "]";
    }
}
