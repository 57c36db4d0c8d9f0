package hik.common.isms.vmslogic.data.bean;

import androidx.annotation.IntDef;
import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 取流方式: through the platform's stream media (VAG/HCP url), EZVIZ cloud, or the device directly.
 */
@Retention(RetentionPolicy.CLASS)
@IntDef({FetchStreamType.PLATFORM, FetchStreamType.EZVIZ, FetchStreamType.DEVICE})
@Keep
public @interface FetchStreamType {
    int PLATFORM = 0;
    int EZVIZ = 1;
    int DEVICE = 2;
}
