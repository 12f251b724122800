/*
 * Maps Tink key type URLs to managers that turn a serialized key into a MAC primitive. Each
 * manager wraps the bytes in a RAW ProtoKeySerialization, has one TypedDispatcher parse it into a
 * key, and has another build the primitive. The table is filled in the private constructor and
 * only read afterwards.
 */
package app.internal;

import app.dispatch.TypedDispatcher;
import app.proto.KeyMaterialTypeProto;
import app.proto.OutputPrefixTypeProto;

import com.google.crypto.tink.shaded.protobuf.ByteString;

import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;

/**
 * Key managers by type URL. {@link #GLOBAL} holds the HMAC and AES-CMAC managers, which parse a
 * serialized key and build its MAC, without an output prefix, through TypedDispatcher's kinds.
 */
public final class KeyManagerRegistry {
   public static final KeyManagerRegistry GLOBAL = new KeyManagerRegistry();

   /** Builds a primitive from a key proto in wire form. */
   public interface KeyManager {
      Object getPrimitive(ByteString serializedKey) throws GeneralSecurityException;
   }

   private final Map<String, KeyManager> managers = new HashMap<>();

   private KeyManagerRegistry() {
      // The two numbers are the parse kind and the primitive kind handed to TypedDispatcher.
      register("type.googleapis.com/google.crypto.tink.HmacKey", 12, 12);
      register("type.googleapis.com/google.crypto.tink.AesCmacKey", 18, 10);
   }

   private void register(String typeUrl, int parseKind, int primitiveKind) {
      // RAW with a null id requirement is the pairing that create accepts without an id. New
      // dispatchers are made on every call.
      managers.put(typeUrl, serializedKey -> new TypedDispatcher(primitiveKind).createPrimitive(new TypedDispatcher(parseKind).parseKey(
            ProtoKeySerialization.create(typeUrl, serializedKey, KeyMaterialTypeProto.SYMMETRIC, OutputPrefixTypeProto.RAW, null))));
   }

   /** The manager of the type URL, whose primitives are {@code KeyPrimitive} MACs; any other URL is refused. */
   public KeyManager getKeyManager(String typeUrl, Class<?> primitiveClass) throws GeneralSecurityException {
      KeyManager manager = managers.get(typeUrl);
      // An unknown URL throws rather than returning null.
      if (manager == null) {
         throw new GeneralSecurityException("No key manager for type URL " + typeUrl);
      }
      return manager;
   }
}
