/*
 * Checks the built overlay package through Robolectric's application resources. It confirms that
 * the package targets the system UI package and that every generated colour and drawable field
 * resolves to a resource of the same type and name. It also checks that the colours match the
 * values parsed from the source colors.xml and that each drawable loads. The tests need no call
 * order.
 */
package overlay.nexgrsystemui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import java.io.File;
import java.lang.reflect.Field;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** Loads the built overlay APK in Robolectric, the host here in place of a phone. */
@RunWith(RobolectricTestRunner.class)
public class OverlayTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private final Resources resources = context.getResources();

  @Test
  public void apkOverlaysSystemUiAndHoldsEveryIdOfR() throws Exception {
    assertEquals("com.android.systemui",
        context.getPackageManager().getPackageInfo("overlay.nexgrsystemui", 0).overlayTarget);
    for (Class<?> type : new Class<?>[] {R.color.class, R.drawable.class}) {
      for (Field field : type.getFields()) {
        // R fields are static, so reading them needs no instance.
        int id = field.getInt(null);
        assertEquals(type.getSimpleName() + "/" + field.getName(),
            resources.getResourceTypeName(id) + "/" + resources.getResourceEntryName(id));
      }
    }
  }

  @Test
  public void eachColourHasTheValueOfColorsXmlUnderItsName() throws Exception {
    // The path is relative to the working directory, so the tests must run from the module root.
    NodeList colours = DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(new File("src/main/res/values/colors.xml")).getElementsByTagName("color");
    // With distinct names, equal counts plus the per-name lookups below mean R and colors.xml hold
    // the same colours.
    assertEquals(R.color.class.getFields().length, colours.getLength());
    for (int i = 0; i < colours.getLength(); i++) {
      Element colour = (Element) colours.item(i);
      String name = colour.getAttribute("name");
      int id = resources.getIdentifier(name, "color", "overlay.nexgrsystemui");
      // getField throws if colors.xml names a colour that R lacks.
      assertEquals(name, R.color.class.getField(name).getInt(null), id);
      // parseColor takes only literal hex such as #AARRGGBB, so an entry written as a reference
      // would throw here.
      assertEquals(name, Color.parseColor(colour.getTextContent()), resources.getColor(id, null));
    }
    assertEquals(Color.WHITE, resources.getColor(R.color.clock_white, null));
    // Alpha 0 is fully transparent, and 0xFF below is fully opaque.
    assertEquals(0, Color.alpha(resources.getColor(R.color.system_bar_background_transparent, null)));
    assertEquals(0xFF, Color.alpha(resources.getColor(R.color.system_bar_background_opaque, null)));
  }

  @Test
  public void eachDrawableLoads() throws Exception {
    for (Field field : R.drawable.class.getFields()) {
      // The theme is null, so each drawable must load without theme attributes.
      assertNotNull(field.getName(), resources.getDrawable(field.getInt(null), null));
    }
  }
}
