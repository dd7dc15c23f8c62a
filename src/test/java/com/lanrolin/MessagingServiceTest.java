/*
 * Feeds data messages to the Firebase messaging service, built by Robolectric, and checks which
 * activity it starts. receive creates a fresh service for each message and delivers one key and
 * value. It then idles so posted work runs before the test looks at the started intents.
 */
package com.lanrolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.Uri;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.lanrolin.firebase.MyFirebaseMessagingService;
import com.lanrolin.rest.model.Recipe;
import com.lanrolin.ui.activity.RecipeDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MessagingServiceTest extends AppTestCase {

    private static void receive(String key, String value) {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // The builder's argument is only the message's destination; the service reacts to the
        // single data pair.
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm").addData(key, value).build());
        idle();
    }

    @Test
    public void aLinkOpensThatAddress() {
        receive("link", "https://example.org/recipes");

        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://example.org/recipes"), intent.getData());
    }

    @Test
    public void aRecipeNameOpensThatFirebaseRecipeAndAnUnknownOneNothing() {
        receive("recipe", "Пире од јаболко");

        Intent intent = nextStarted();
        assertEquals(RecipeDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The recipe arrives as Gson JSON, and its month and ingredients show that the full recipe
        // was found by name.
        Recipe recipe = new Gson().fromJson(intent.getStringExtra("RECIPE_ITEM"), Recipe.class);
        assertEquals(7, recipe.getMonth());
        assertEquals("јаболко", recipe.getIngredients().get(0).getIngredient());

        // A name that matches no recipe must start nothing.
        receive("recipe", "Непознат рецепт");
        assertNull(nextStarted());
    }
}
