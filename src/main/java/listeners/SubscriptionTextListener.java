/*
 * Receives the text of one XML element during SAX parsing and passes it to one setter of the
 * subscription given at construction, with kind choosing the setter. Each element and field needs
 * its own instance.
 */
package listeners;

import android.sax.EndTextElementListener;

import com.tcc.android.common.subscriptions.Subscription;

/**
 * Fills a subscription field by index: 0 name, 1 available types, 2 thumb, any other the
 * description.
 */
public final class SubscriptionTextListener implements EndTextElementListener
{
    public final Subscription subscription;
    public final int kind;

    public SubscriptionTextListener(final Subscription subscription, final int kind)
    {
        this.subscription = subscription;
        this.kind = kind;
    }

    @Override
    public void end(final String text)
    {
        switch (this.kind)
        {
            case 0:
                this.subscription.setName(text);
                break;
            case 1:
                this.subscription.setTypesAvailable(text);
                break;
            case 2:
                this.subscription.setThumb(text);
                break;
            // Any kind outside 0 to 2, negative values included, goes to the description.
            default:
                this.subscription.setDesc(text);
                break;
        }
    }
}
