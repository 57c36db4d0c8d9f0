// Stand-in for the closed hi-core SDK: told before and after a logout.
package hik.common.hi.core.server.client.main.protocol;

public interface IHiLogoutListener {
    void beforeLogout();

    void logoutFinished();
}
