/*
 * Static helpers from several unrelated groups: hash mixing of ints, strings, longs and lists,
 * building strings with numbers, binding pairs of hosts, collecting chain builders, reading XML
 * attribute kinds, and mapping small integer codes to constant names or unit names to codes. No
 * state is kept between calls. Each method works only on its arguments and the collaborators it
 * calls.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public abstract class CodeUtils {

   /**
    * Only base goes through HashMixer; the other three are added raw, so multiplier 1, factor 2
    * and offset 3 add 6 to the mixed base. The sum wraps on overflow like any int addition.
    */
   public static int mixInts(int base, int multiplier, int factor, int offset) {
      return HashMixer.mix(base) + multiplier + factor + offset;
   }

   /**
    * The string's hash is added to base before multiplying, so obj must not be null; the product
    * wraps on overflow.
    */
   public static int mixString(int base, int multiplier, String obj) {
      return (base + obj.hashCode()) * multiplier;
   }

   /**
    * Long.hashCode folds the high and low 32 bits with XOR, so value 5 hashes to 5, and with
    * offset 1 and multiplier 31 the result is (1 + 5) * 31 = 186.
    */
   public static int mixLong(long value, int offset, int multiplier) {
      return (offset + Long.hashCode(value)) * multiplier;
   }

   /**
    * The roles are reversed from mixString: multiplier is added to the list hash and base is the
    * factor.
    */
   public static int mixList(List list, int multiplier, int base) {
      return (multiplier + list.hashCode()) * base;
   }

   /**
    * The local name goes through AttributeKindParser and the enum position is returned, so the
    * result depends on the declared order of that enum.
    */
   public static int getAttributeKind(Attributes attrs, int index) {
      String localName = attrs.getLocalName(index);
      return AttributeKindParser.parse(localName).ordinal();
   }

   /**
    * Binds provider to binder as SOURCE, then target to delegate as TARGET, and reports DONE
    * whatever the bind calls did, as long as neither throws.
    */
   public static BindResult bindWithFirst(BindingHost binder, FirstProvider provider, BindingHost delegate, Target target) {
      BindingUtils.bind(binder, BindingStatus.SOURCE, provider);
      BindingUtils.bind(delegate, BindingStatus.TARGET, target);
      return BindingStatus.DONE;
   }

   /**
    * Same two steps as bindWithFirst, for a SecondProvider.
    */
   public static BindResult bindWithSecond(BindingHost binder, SecondProvider provider, BindingHost delegate, Target target) {
      BindingUtils.bind(binder, BindingStatus.SOURCE, provider);
      BindingUtils.bind(delegate, BindingStatus.TARGET, target);
      return BindingStatus.DONE;
   }

   /**
    * Adds item to builder, appends nextBuilder (not builder) to list, and returns a fresh empty
    * builder, so the caller carries on with a new builder while earlier ones collect in list.
    */
   public static ChainBuilder chainAdd(ChainBuilder builder, ChainItem item, ArrayList list, ChainBuilder nextBuilder) {
      builder.addItem(item);
      list.add(nextBuilder);
      return new ChainBuilder();
   }

   /**
    * Same hand-off without an item: builder is appended to list and a new ChainBuilder is
    * returned.
    */
   public static ChainBuilder addAndCreate(ArrayList list, ChainBuilder builder) {
      list.add(builder);
      return new ChainBuilder();
   }

   /**
    * The prefix comes first, so value 42 with prefix id= gives id=42.
    */
   public static String concatLong(long value, String prefix) {
      return (new StringBuilder(prefix)).append(value).toString();
   }

   /**
    * Appends to the caller's builder, which stays changed after the call; the returned string
    * covers everything in it, not just the two parts added here.
    */
   public static String appendLongAndString(long value, String suffix, StringBuilder builder) {
      builder.append(value);
      builder.append(suffix);
      return builder.toString();
   }

   /**
    * Returns the builder rather than a string, so callers can keep appending.
    */
   public static StringBuilder buildIntString(int value, String prefix, String tail) {
      return (new StringBuilder(prefix)).append(value).append(tail);
   }

   public static StringBuilder buildLongString(long value, String prefix, String tail) {
      return (new StringBuilder(prefix)).append(value).append(tail);
   }

   /**
    * Writes the formatted duration and then tail into the caller's builder; nothing is returned.
    */
   public static void appendDuration(long value, String tail, StringBuilder builder) {
      builder.append((Object) DurationFormatter.format(value));
      builder.append(tail);
   }

   /**
    * Item is added first and the encoded result second, so they end up in that order in builder.
    */
   public static void addEncoded(ChainBuilder builder, ChainItem item, EncodeInput input, EncodeOptions options, EncodeContext context) {
      builder.addItem(item);
      builder.addItem(ImageCodec.encode(input, options, context));
   }

   /**
    * Tests the name of the calling thread, so the answer depends on which thread runs it.
    */
   public static boolean threadNameMatches(String pattern, boolean ignoreCase) {
      String name = Thread.currentThread().getName();
      return StringMatcher.matches(name, pattern, ignoreCase);
   }

   /**
    * Codes 1 to 6 map to names; any other code, 0 included, returns the text "null", not a null
    * reference.
    */
   public static String constraintName(int value) {
      switch(value) {
      case 1:
         return "NOT_REQUIRED";
      case 2:
         return "CONNECTED";
      case 3:
         return "UNMETERED";
      case 4:
         return "NOT_ROAMING";
      case 5:
         return "METERED";
      case 6:
         return "TEMPORARILY_UNMETERED";
      default:
         return "null";
      }
   }

   /**
    * Codes 1 to 6 map to state names; any other code returns the text "null".
    */
   public static String encoderStateName(int value) {
      switch(value) {
      case 1:
         return "INITIALIZING";
      case 2:
         return "IDLING";
      case 3:
         return "DISABLED";
      case 4:
         return "ENABLED";
      case 5:
         return "ERROR_ENCODER";
      case 6:
         return "ERROR_SOURCE";
      default:
         return "null";
      }
   }

   /**
    * Codes 1 to 9 follow the order px, em, ex, in, cm, mm, pt, pc, percent, and matching is exact
    * and case-sensitive. An unknown name is logged, and a null name goes to ArgumentChecks.fail;
    * if neither call throws, both cases return 0.
    */
   public static int parseUnit(String value) {
      if(value != null) {
         if(value.equals("px")) {
            return 1;
         }

         if(value.equals("em")) {
            return 2;
         }

         if(value.equals("ex")) {
            return 3;
         }

         if(value.equals("in")) {
            return 4;
         }

         if(value.equals("cm")) {
            return 5;
         }

         if(value.equals("mm")) {
            return 6;
         }

         if(value.equals("pt")) {
            return 7;
         }

         if(value.equals("pc")) {
            return 8;
         }

         if(value.equals("percent")) {
            return 9;
         }

         ErrorLog.log("No enum constant com.caverock.androidsvg.SVG.Unit." + value);
      } else {
         ArgumentChecks.fail("Name is null");
      }

      return 0;
   }
}
