/*
 * Factory for ISMSPlayer implementations; each call returns a new NetPlayer, never a shared one.
 */
package hik.common.isms.player;

import androidx.annotation.Keep;

/**
 * Playerimp注入类
 */
@Keep
public class ISMSPlayerInjection {
    /**
     * 注入netsdk播放器imp
     *
     * @return 返回netplayer
     */
    public static ISMSPlayer provideNetPlayerFactory() {
        return new NetPlayer();
    }
}
