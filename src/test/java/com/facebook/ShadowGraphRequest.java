// Stand-in for Facebook's Graph host (graph.facebook.com), which isn't here: a Robolectric shadow of the SDK's one
// network call, GraphRequest.executeBatchAndWait, so no run reaches out. A request is answered with the body a test
// gave for its graph path (answer("me", "{...}")), else with the SDK's error for a host it cannot reach; the SDK's
// own parsing and callback dispatch then run as after a real response. Set for every test in robolectric.properties.
package com.facebook;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Implements(GraphRequest.class)
public class ShadowGraphRequest {
    private static final Map<String, String> sAnswers = new ConcurrentHashMap<>();

    public static void answer(String graphPath, String body) {
        sAnswers.put(graphPath, body);
    }

    @Implementation
    protected static List<GraphResponse> executeBatchAndWait(GraphRequestBatch requests) {
        List<GraphResponse> responses = new ArrayList<>();
        for (GraphRequest request : requests) {
            String body = sAnswers.get(String.valueOf(request.getGraphPath()));
            try {
                if (body == null) {
                    throw new FacebookException("graph." + FacebookSdk.getFacebookDomain() + " cannot be reached");
                }
                responses.addAll(GraphResponse.createResponsesFromString(body, null, new GraphRequestBatch(request)));
            } catch (Exception e) {
                responses.addAll(GraphResponse.constructErrorResponses(Collections.singletonList(request), null, new FacebookException(e)));
            }
        }
        GraphRequest.runCallbacks(requests, responses);
        return responses;
    }
}
