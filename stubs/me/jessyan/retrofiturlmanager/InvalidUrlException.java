// Replacement for me.jessyan.retrofiturlmanager.InvalidUrlException (RetrofitUrlManager library):
// only what this app uses. Unchecked: thrown by RetrofitUrlManager.setGlobalDomain for an address
// that is not a usable http(s) URL.
package me.jessyan.retrofiturlmanager;

public class InvalidUrlException extends RuntimeException {

    public InvalidUrlException(String url) {
        super("You've configured an invalid url : " + url);
    }
}
