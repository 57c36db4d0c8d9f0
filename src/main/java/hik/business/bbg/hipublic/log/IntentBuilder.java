/*
 * Builds an explicit Intent for an activity class, gathers extras through chained put calls, then
 * starts it from the Context or Fragment that created the builder. The target holder keeps the
 * Intent together with whichever of the two will launch it, and start and startForResult choose
 * the launch call by the holder's subtype. Calls run in the order of, then any puts, then start or
 * startForResult.
 */
package hik.business.bbg.hipublic.log;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import java.io.Serializable;
import java.util.Objects;

/**
 * @info intent build
 */

public class IntentBuilder {

    /**
     * Set once by a constructor and not null afterwards; every put writes into the Intent it
     * holds.
     */
    private IntentHolder target;

    static class IntentHolder {
        Intent intent;

        IntentHolder(Intent intent) {
            this.intent = intent;
        }
    }

    static final class ContextIntent extends IntentHolder {
        Context context;

        ContextIntent(Intent intent, Context context) {
            super(intent);
            this.context = context;
        }
    }

    static final class FragmentIntent extends IntentHolder {
        Fragment fragment;

        FragmentIntent(Intent intent, Fragment fragment) {
            super(intent);
            this.fragment = fragment;
        }
    }

    private IntentBuilder(Context context, Intent intent) {
        Objects.requireNonNull(context);
        Objects.requireNonNull(intent);
        // A non-activity context has no activity task, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK. Without the flag, startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        target = new ContextIntent(intent, context);
    }

    private IntentBuilder(Fragment fragment, Intent intent) {
        Objects.requireNonNull(fragment);
        Objects.requireNonNull(intent);
        // No task flag is added here because the fragment starts the activity through its own
        // host.
        target = new FragmentIntent(intent, fragment);
    }

    /**
     * @param context context
     * @param clazz   act clazz
     * @return intent
     */
    public static IntentBuilder of(Context context, Class<?> clazz) {
        return new IntentBuilder(context, new Intent(context, clazz));
    }

    /**
     * @param fragment fragment
     * @param clazz    act clazz
     * @return intent
     */
    public static IntentBuilder of(Fragment fragment, Class<?> clazz) {
        // The component is built from the fragment's context, so the fragment has to be attached
        // when this is called.
        return new IntentBuilder(fragment, new Intent(fragment.getContext(), clazz));
    }

    /**
     * Chosen over the Context overload when the argument's static type is Activity; the outcome is
     * the same, with no new-task flag.
     */
    public static IntentBuilder of(Activity activity, Class<?> clazz) {
        return new IntentBuilder(activity, new Intent(activity, clazz));
    }

    /**
     * Extras share one Bundle, so putting a key twice keeps only the last value.
     */
    public IntentBuilder put(String key, String value) {
        target.intent.putExtra(key, value);
        return this;
    }

    public IntentBuilder put(String key, int value) {
        target.intent.putExtra(key, value);
        return this;
    }

    public IntentBuilder put(String key, boolean value) {
        target.intent.putExtra(key, value);
        return this;
    }

    public IntentBuilder put(String key, Parcelable value) {
        target.intent.putExtra(key, value);
        return this;
    }

    /**
     * A String argument binds to put(String, String), which is more specific than this overload.
     */
    public IntentBuilder put(String key, Serializable value) {
        target.intent.putExtra(key, value);
        return this;
    }

    /**
     * start an activity
     */
    public void start() {
        // A fragment launch goes through the fragment so it stays tied to the fragment's host.
        if (target instanceof FragmentIntent) {
            ((FragmentIntent) target).fragment.startActivity(target.intent);
        } else if (target instanceof ContextIntent) {
            ((ContextIntent) target).context.startActivity(target.intent);
        }

    }

    /**
     * start an activity as result
     *
     * @param reqCode
     */
    public void startForResult(int reqCode) {
        Intent intent = target.intent;

        // Going through the fragment routes the result to the fragment's onActivityResult instead
        // of the host activity's.
        if (target instanceof FragmentIntent) {
            ((FragmentIntent) target).fragment.startActivityForResult(intent, reqCode);
        } else if (target instanceof ContextIntent) {
            Context context = ((ContextIntent) target).context;

            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, reqCode);
            } else {
                // Application or service contexts reach this branch, since only an Activity can
                // receive a result.
                throw new IllegalArgumentException("非activity无法调用该方法！");
            }
        }
    }

    /**
     * 打电话
     */
    public static class Dialer {

        /**
         * 拨打电话
         *
         * @param context
         * @param phone
         * @return 是否有拨打的app
         */
        public static boolean dial(Context context, String phone) {
            // ACTION_DIAL opens a dialer with the number filled in, for example "tel:12345",
            // without placing the call.
            Intent intent = new Intent(Intent.ACTION_DIAL)
                    .setData(Uri.parse("tel:" + phone));

            // A null result means no installed app handles the dial intent, and the method returns
            // false without starting anything.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                if (!(context instanceof Activity)) {
                    // Same reason as in the context constructor: a non-activity context has no
                    // task to start into.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                return true;
            }

            return false;
        }
    }
}
