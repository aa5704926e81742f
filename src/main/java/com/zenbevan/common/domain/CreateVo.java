/*
 * Mutable value object for five string settings, built either through a generic builder or through
 * its constructors; equals, hashCode and toString all use the same five fields in the same order.
 * Field defaults survive only on the no-argument path: builder() returns CreateVoBuilderImpl,
 * whose build() passes itself to the protected constructor, and that copies every builder field,
 * including ones never set.
 */
package com.zenbevan.common.domain;

public class CreateVo {
    /**
     * These initial values are kept only by the no-argument constructor; both other constructors
     * overwrite them, so a field left unset on the builder becomes null rather than "cn-shanghai"
     * or the other defaults below.
     */
    private String  redionId = "cn-shanghai";
    private String destinationResource = "InstanceType";
    private String ioOptimized = "optimized";
    private String instanceType = "ecs.u1-c1m1.large";
    /**
     * Has no default, so it is null until set by a setter, the builder or the five-argument
     * constructor.
     */
    private String instanceId;

    /**
     * Reads the builder's private fields directly, which the nesting allows; calling
     * builder().build() with nothing set yields an object whose five fields are all null.
     */
    protected CreateVo(CreateVoBuilder<?, ?> b) {
        this.redionId = b.redionId;
        this.destinationResource = b.destinationResource;
        this.ioOptimized = b.ioOptimized;
        this.instanceType = b.instanceType;
        this.instanceId = b.instanceId;
    }

    /**
     * The wildcard return type lets callers chain setters and build() without naming the private
     * implementation class.
     */
    public static CreateVoBuilder<?, ?> builder() {
        return new CreateVoBuilderImpl();
    }

    public String getRedionId() {
        return this.redionId;
    }

    public String getDestinationResource() {
        return this.destinationResource;
    }

    public String getIoOptimized() {
        return this.ioOptimized;
    }

    public String getInstanceType() {
        return this.instanceType;
    }

    public String getInstanceId() {
        return this.instanceId;
    }

    public void setRedionId(String redionId) {
        this.redionId = redionId;
    }

    public void setDestinationResource(String destinationResource) {
        this.destinationResource = destinationResource;
    }

    public void setIoOptimized(String ioOptimized) {
        this.ioOptimized = ioOptimized;
    }

    public void setInstanceType(String instanceType) {
        this.instanceType = instanceType;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    /**
     * Equal only when both sides are CreateVo, the other side's canEqual accepts this one, and all
     * five fields match with null equal to null; asking the other object keeps the test symmetric
     * if a subclass overrides canEqual to narrow equality.
     */
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof CreateVo)) return false;
        final CreateVo other = (CreateVo) o;
        if (!other.canEqual(this)) return false;
        final Object this$redionId = this.getRedionId();
        final Object other$redionId = other.getRedionId();
        if (this$redionId == null ? other$redionId != null : !this$redionId.equals(other$redionId)) return false;
        final Object this$destinationResource = this.getDestinationResource();
        final Object other$destinationResource = other.getDestinationResource();
        if (this$destinationResource == null ? other$destinationResource != null : !this$destinationResource.equals(other$destinationResource))
            return false;
        final Object this$ioOptimized = this.getIoOptimized();
        final Object other$ioOptimized = other.getIoOptimized();
        if (this$ioOptimized == null ? other$ioOptimized != null : !this$ioOptimized.equals(other$ioOptimized))
            return false;
        final Object this$instanceType = this.getInstanceType();
        final Object other$instanceType = other.getInstanceType();
        if (this$instanceType == null ? other$instanceType != null : !this$instanceType.equals(other$instanceType))
            return false;
        final Object this$instanceId = this.getInstanceId();
        final Object other$instanceId = other.getInstanceId();
        if (this$instanceId == null ? other$instanceId != null : !this$instanceId.equals(other$instanceId))
            return false;
        return true;
    }

    /**
     * A subclass that adds state can override this to refuse comparison with a plain CreateVo.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof CreateVo;
    }

    /**
     * Folds the five fields in declaration order as result = result * 59 + fieldHash, using 43 for
     * a null field and letting int overflow wrap; for an all-null object the steps go 1, 102,
     * 6061, 357642, 21100921, 1244954382.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $redionId = this.getRedionId();
        result = result * PRIME + ($redionId == null ? 43 : $redionId.hashCode());
        final Object $destinationResource = this.getDestinationResource();
        result = result * PRIME + ($destinationResource == null ? 43 : $destinationResource.hashCode());
        final Object $ioOptimized = this.getIoOptimized();
        result = result * PRIME + ($ioOptimized == null ? 43 : $ioOptimized.hashCode());
        final Object $instanceType = this.getInstanceType();
        result = result * PRIME + ($instanceType == null ? 43 : $instanceType.hashCode());
        final Object $instanceId = this.getInstanceId();
        result = result * PRIME + ($instanceId == null ? 43 : $instanceId.hashCode());
        return result;
    }

    public String toString() {
        return "CreateVo(redionId=" + this.getRedionId() + ", destinationResource=" + this.getDestinationResource() + ", ioOptimized=" + this.getIoOptimized() + ", instanceType=" + this.getInstanceType() + ", instanceId=" + this.getInstanceId() + ")";
    }

    /**
     * Arguments map to fields in declaration order, so swapping two strings at a call site
     * compiles but mixes up the settings.
     */
    public CreateVo(String redionId, String destinationResource, String ioOptimized, String instanceType, String instanceId) {
        this.redionId = redionId;
        this.destinationResource = destinationResource;
        this.ioOptimized = ioOptimized;
        this.instanceType = instanceType;
        this.instanceId = instanceId;
    }

    /**
     * The only constructor that leaves the field initializer defaults in place.
     */
    public CreateVo() {
    }

    /**
     * The two type parameters let a builder subclass return its own type from each setter through
     * self(), so chained calls keep the subclass type up to build().
     */
    public abstract static class CreateVoBuilder<C extends CreateVo, B extends CreateVoBuilder<C, B>> {
        /**
         * Unlike the outer fields these start null, which is why unset values come out null in the
         * built object.
         */
        private String redionId;
        private String destinationResource;
        private String ioOptimized;
        private String instanceType;
        private String instanceId;

        protected abstract B self();

        public abstract C build();

        public B redionId(String redionId) {
            this.redionId = redionId;
            return self();
        }

        public B destinationResource(String destinationResource) {
            this.destinationResource = destinationResource;
            return self();
        }

        public B ioOptimized(String ioOptimized) {
            this.ioOptimized = ioOptimized;
            return self();
        }

        public B instanceType(String instanceType) {
            this.instanceType = instanceType;
            return self();
        }

        public B instanceId(String instanceId) {
            this.instanceId = instanceId;
            return self();
        }

        public String toString() {
            return "CreateVo.CreateVoBuilder(redionId=" + this.redionId + ", destinationResource=" + this.destinationResource + ", ioOptimized=" + this.ioOptimized + ", instanceType=" + this.instanceType + ", instanceId=" + this.instanceId + ")";
        }
    }

    /**
     * Closes the generic chain with concrete types; its private constructor means instances come
     * only from CreateVo.builder().
     */
    private static final class CreateVoBuilderImpl extends CreateVoBuilder<CreateVo, CreateVoBuilderImpl> {
        private CreateVoBuilderImpl() {
        }

        protected CreateVoBuilderImpl self() {
            return this;
        }

        public CreateVo build() {
            return new CreateVo(this);
        }
    }
}
