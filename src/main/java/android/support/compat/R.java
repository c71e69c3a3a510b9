package android.support.compat;

/**
 * Holder class whose only member is the nested attribute table.
 */
public final class R {
    /**
     * Attributes that can be used with a FontFamily or FontFamilyFont tag, together with the
     * offset of each attribute in its array.
     */
  public static final class styleable {
		
		/**
		 * Each FontFamily_ offset below indexes this array, so entries must keep their order.
		 * Inserting or reordering one shifts every later offset out of step.
		 */
		public static final int [] FontFamily= {	0x7f040077, 0x7f040078, 0x7f040079,
													0x7f04007a, 0x7f04007b, 0x7f04007c };
		
		/**
		 * FontFamilyFont_font, _fontStyle and _fontWeight are positions 0, 1 and 2 here. Change
		 * the array and those three constants together.
		 */
		public static final int [] FontFamilyFont= {0x7f040075, 0x7f04007d, 0x7f04007e};
		
		
		/**
		 * <p>This symbol is the offset where the fontProviderAuthority
		 * attribute's value can be found in the {@link #FontFamily} array.
		 */		
		public static final int FontFamily_fontProviderAuthority=0;
		/**
		 * <p>This symbol is the offset where the fontProviderCerts
		 * attribute's value can be found in the {@link #FontFamily} array.
		 */		
		public static final int FontFamily_fontProviderCerts=1;
		/**
		 * <p>This symbol is the offset where the fontProviderFetchStrategy
		 * attribute's value can be found in the {@link #FontFamily} array.
		 */		
		public static final int FontFamily_fontProviderFetchStrategy=2;
		/**
		 * <p>This symbol is the offset where the fontProviderFetchTimeout
		 * attribute's value can be found in the {@link #FontFamily} array.
		 */		
		public static final int FontFamily_fontProviderFetchTimeout=3;
		/**
		 * <p>This symbol is the offset where the fontProviderPackage
		 * attribute's value can be found in the {@link #FontFamily} array.
		 */		
		public static final int FontFamily_fontProviderPackage=4;
		/**
		 * <p>This symbol is the offset where the fontProviderQuery
		 * attribute's value can be found in the {@link #FontFamily} array.
		 */		
		public static final int FontFamily_fontProviderQuery=5;
		/**
		 * <p>This symbol is the offset where the font
		 * attribute's value can be found in the {@link #FontFamilyFont} array.
		 */		
		public static final int FontFamilyFont_font=0;
		/**
		 * <p>This symbol is the offset where the fontStyle
		 * attribute's value can be found in the {@link #FontFamilyFont} array.
		 */		
		public static final int FontFamilyFont_fontStyle=1;
		/**
		 * <p>This symbol is the offset where the fontWeight
		 * attribute's value can be found in the {@link #FontFamilyFont} array.
		 */		
		public static final int FontFamilyFont_fontWeight=2;
	}
	
}
