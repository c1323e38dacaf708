package app.recognition

import org.junit.Assert.assertEquals
import org.junit.Test

class OptionRegistryTest {
    @Test
    fun codesAndLabelsByType() {
        assertEquals("classify/ingredient", OptionRegistry.typeToCode(TypeConstants.TYPE_INGREDIENT))
        assertEquals("ingredient", OptionRegistry.typeToLabel(TypeConstants.TYPE_INGREDIENT))
        assertEquals("currency", OptionRegistry.typeToCode(TypeConstants.TYPE_CURRENCY))
        assertEquals("object_detect", OptionRegistry.typeToLabel(TypeConstants.TYPE_CURRENCY))
        assertEquals("", OptionRegistry.typeToCode(TypeConstants.TYPE_TEXT))
        assertEquals("", OptionRegistry.typeToCode(11))
        assertEquals(listOf(11, 12, 13, 14, 15), OptionRegistry.heightOptions.map { it.type })
    }
}
