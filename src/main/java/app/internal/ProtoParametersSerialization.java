/*
 * Wraps a key template. Instances come only from create, which stores the template as given
 * without checks.
 */
package app.internal;

import app.proto.KeyTemplateProto;

/**
 * Parameters in proto form: a key template.
 */
public final class ProtoParametersSerialization {
   public final KeyTemplateProto keyTemplate;

   private ProtoParametersSerialization(KeyTemplateProto keyTemplate) { this.keyTemplate = keyTemplate; }

   public static ProtoParametersSerialization create(KeyTemplateProto keyTemplate) { return new ProtoParametersSerialization(keyTemplate); }
}
