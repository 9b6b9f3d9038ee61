// Stand-in for the Batch SDK's Offer: only its additional parameters.
package com.batch.android;

import java.util.Map;

public class Offer
{
    private final Map<String, String> parameters;

    public Offer(Map<String, String> parameters)
    {
        this.parameters = parameters;
    }

    public Map<String, String> getOfferAdditionalParameters()
    {
        return parameters;
    }
}
