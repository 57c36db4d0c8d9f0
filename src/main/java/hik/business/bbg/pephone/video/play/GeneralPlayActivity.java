/*
 * Activity subclass that adds nothing to BaseActivity.
 */
package hik.business.bbg.pephone.video.play;

import hik.business.bbg.pephone.commonlib.base.BaseActivity;

public class GeneralPlayActivity extends BaseActivity {
}
