/*
 * Walks one HMAC setup through TypedDispatcher from end to end and prints each stage. Each stage
 * feeds the next: parameters become a template, the template is parsed back, and the parsed
 * parameters shape a random key. That key is serialized and parsed, and the parsed key yields the
 * primitive. The printed tag therefore comes from parameters and a key that both went through a
 * round trip. Nothing is asserted, so a failure shows only as a thrown exception.
 */
package app.dispatch;

import app.crypto.KeyAccess;
import app.crypto.KeyPrimitive;
import app.holder.TypedHolder;
import app.internal.HmacParametersBuilder;
import app.internal.ProtoKeySerialization;
import app.internal.ProtoParametersSerialization;
import app.mac.HmacHash;
import app.mac.HmacOutputVariant;
import app.mac.HmacSecretKey;
import app.mac.HmacSettings;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import org.junit.Test;

/**
 * The library's example: HMAC parameters to a key template and back, a key serialized and parsed,
 * and a tag from the MAC that createPrimitive builds. Run by the README's command, not by the
 * plain test run.
 */
public class DispatcherExample {
   @Test
   public void run() throws Exception {
      HmacParametersBuilder builder = HmacSettings.builder();
      builder.keySizeBytes = 32;
      builder.tagSizeBytes = 16;
      builder.hashType = HmacHash.SHA256;
      builder.variant = HmacOutputVariant.TINK;
      HmacSettings parameters = builder.build();

      TypedDispatcher hmac = new TypedDispatcher(12);
      ProtoParametersSerialization template = hmac.toKeyData(parameters);
      System.out.println("template: " + template.keyTemplate.getTypeUrl() + ", " + template.keyTemplate.getOutputPrefixType()
            + ", value " + hex(template.keyTemplate.getValue().toByteArray()));
      HmacSettings parsed = (HmacSettings) hmac.parseParameters(template);
      System.out.println("parameters back: " + parsed.keySizeBytes + "-byte key, " + parsed.tagSizeBytes + "-byte tag, " + parsed.hashType + ", " + parsed.variant);

      byte[] keyBytes = new byte[32];
      new SecureRandom().nextBytes(keyBytes);
      // The TINK variant needs an id requirement, here 42; the keys test shows null being refused
      // for it.
      HmacSecretKey key = new HmacSecretKey(parsed, TypedHolder.ofSecretBytes(keyBytes, KeyAccess.INSTANCE), 42);
      ProtoKeySerialization serialization = hmac.serializeKey(key);
      System.out.println("key: " + serialization.typeUrl + ", id " + serialization.idRequirement + ", " + serialization.value.size() + " bytes");
      HmacSecretKey parsedKey = (HmacSecretKey) hmac.parseKey(serialization);

      // createPrimitive returns Object, so the cast must match the primitive built for an HMAC
      // key.
      KeyPrimitive mac = (KeyPrimitive) hmac.createPrimitive(parsedKey);
      System.out.println("tag of \"hello\": " + hex(mac.computeMac("hello".getBytes(StandardCharsets.UTF_8))));
   }

   private static String hex(byte[] bytes) {
      StringBuilder text = new StringBuilder();
      for (byte b : bytes) {
         // A byte formats as unsigned, so -1 prints ff and 10 prints 0a.
         text.append(String.format("%02x", b));
      }
      return text.toString();
   }
}
