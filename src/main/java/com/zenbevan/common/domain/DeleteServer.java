/*
 * Mutable value object for five string settings, reachable through a generic builder from
 * builder(), an all-arguments constructor or a no-argument one. Every flag, including
 * deleteProtected and force, is a String rather than a boolean, and equals, hashCode and toString
 * walk the five fields in declaration order, so adding a field means updating all three along with
 * the builder.
 */
package com.zenbevan.common.domain;

public class DeleteServer {
    /**
     * Field initializers, including "true" for the two flags below, hold only when the no-argument
     * constructor is used; the builder and the five-argument constructor overwrite all of them.
     */
    private String regionId = "cn-shanghai";
    /**
     * A single String with no default, so it stays null unless a setter, the builder or the
     * five-argument constructor supplies it.
     */
    private String instanceIds;
    private String instanceName;
    /**
     * Stored as text, so equals compares it case-sensitively and "TRUE" counts as different from
     * "true".
     */
    private String deleteProtected = "true";
    private String force = "true";

    /**
     * Copies all five builder fields unconditionally, so builder().regionId("x").build() leaves
     * instanceIds, instanceName, deleteProtected and force null instead of picking up the
     * defaults.
     */
    protected DeleteServer(DeleteServerBuilder<?, ?> b) {
        this.regionId = b.regionId;
        this.instanceIds = b.instanceIds;
        this.instanceName = b.instanceName;
        this.deleteProtected = b.deleteProtected;
        this.force = b.force;
    }

    /**
     * Hands out the private implementation typed with wildcards, so callers only chain setters and
     * call build().
     */
    public static DeleteServerBuilder<?, ?> builder() {
        return new DeleteServerBuilderImpl();
    }

    public String getRegionId() {
        return this.regionId;
    }

    public String getInstanceIds() {
        return this.instanceIds;
    }

    public String getInstanceName() {
        return this.instanceName;
    }

    public String getDeleteProtected() {
        return this.deleteProtected;
    }

    public String getForce() {
        return this.force;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public void setInstanceIds(String instanceIds) {
        this.instanceIds = instanceIds;
    }

    public void setInstanceName(String instanceName) {
        this.instanceName = instanceName;
    }

    public void setDeleteProtected(String deleteProtected) {
        this.deleteProtected = deleteProtected;
    }

    public void setForce(String force) {
        this.force = force;
    }

    /**
     * Returns false for null or non-DeleteServer arguments, then requires the other side's
     * canEqual to accept this one before comparing the five fields null-safely.
     */
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof DeleteServer)) return false;
        final DeleteServer other = (DeleteServer) o;
        if (!other.canEqual(this)) return false;
        final Object this$regionId = this.getRegionId();
        final Object other$regionId = other.getRegionId();
        if (this$regionId == null ? other$regionId != null : !this$regionId.equals(other$regionId)) return false;
        final Object this$instanceIds = this.getInstanceIds();
        final Object other$instanceIds = other.getInstanceIds();
        if (this$instanceIds == null ? other$instanceIds != null : !this$instanceIds.equals(other$instanceIds))
            return false;
        final Object this$instanceName = this.getInstanceName();
        final Object other$instanceName = other.getInstanceName();
        if (this$instanceName == null ? other$instanceName != null : !this$instanceName.equals(other$instanceName))
            return false;
        final Object this$deleteProtected = this.getDeleteProtected();
        final Object other$deleteProtected = other.getDeleteProtected();
        if (this$deleteProtected == null ? other$deleteProtected != null : !this$deleteProtected.equals(other$deleteProtected))
            return false;
        final Object this$force = this.getForce();
        final Object other$force = other.getForce();
        if (this$force == null ? other$force != null : !this$force.equals(other$force)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof DeleteServer;
    }

    /**
     * Each field adds its own hash, or 43 when null, after the running total is multiplied by 59;
     * with all five fields null the value is 1244954382, and equal objects get the same result
     * because both methods use the same fields.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $regionId = this.getRegionId();
        result = result * PRIME + ($regionId == null ? 43 : $regionId.hashCode());
        final Object $instanceIds = this.getInstanceIds();
        result = result * PRIME + ($instanceIds == null ? 43 : $instanceIds.hashCode());
        final Object $instanceName = this.getInstanceName();
        result = result * PRIME + ($instanceName == null ? 43 : $instanceName.hashCode());
        final Object $deleteProtected = this.getDeleteProtected();
        result = result * PRIME + ($deleteProtected == null ? 43 : $deleteProtected.hashCode());
        final Object $force = this.getForce();
        result = result * PRIME + ($force == null ? 43 : $force.hashCode());
        return result;
    }

    public String toString() {
        return "DeleteServer(regionId=" + this.getRegionId() + ", instanceIds=" + this.getInstanceIds() + ", instanceName=" + this.getInstanceName() + ", deleteProtected=" + this.getDeleteProtected() + ", force=" + this.getForce() + ")";
    }

    /**
     * Positional arguments follow field order; passing null for a flag stores null, not "true".
     */
    public DeleteServer(String regionId, String instanceIds, String instanceName, String deleteProtected, String force) {
        this.regionId = regionId;
        this.instanceIds = instanceIds;
        this.instanceName = instanceName;
        this.deleteProtected = deleteProtected;
        this.force = force;
    }

    /**
     * Keeps "cn-shanghai" as regionId and "true" for both flags, with instanceIds and instanceName
     * null.
     */
    public DeleteServer() {
    }

    /**
     * Self-typed generics make each setter return B via self(), so a subclass builder keeps its
     * own type through a chain.
     */
    public abstract static class DeleteServerBuilder<C extends DeleteServer, B extends DeleteServerBuilder<C, B>> {
        /**
         * Builder fields start null and carry no defaults.
         */
        private String regionId;
        private String instanceIds;
        private String instanceName;
        private String deleteProtected;
        private String force;

        protected abstract B self();

        public abstract C build();

        public B regionId(String regionId) {
            this.regionId = regionId;
            return self();
        }

        public B instanceIds(String instanceIds) {
            this.instanceIds = instanceIds;
            return self();
        }

        public B instanceName(String instanceName) {
            this.instanceName = instanceName;
            return self();
        }

        public B deleteProtected(String deleteProtected) {
            this.deleteProtected = deleteProtected;
            return self();
        }

        public B force(String force) {
            this.force = force;
            return self();
        }

        public String toString() {
            return "DeleteServer.DeleteServerBuilder(regionId=" + this.regionId + ", instanceIds=" + this.instanceIds + ", instanceName=" + this.instanceName + ", deleteProtected=" + this.deleteProtected + ", force=" + this.force + ")";
        }
    }

    private static final class DeleteServerBuilderImpl extends DeleteServerBuilder<DeleteServer, DeleteServerBuilderImpl> {
        private DeleteServerBuilderImpl() {
        }

        protected DeleteServerBuilderImpl self() {
            return this;
        }

        /**
         * Each call creates a new DeleteServer from the builder's current values, so one builder
         * can produce several objects.
         */
        public DeleteServer build() {
            return new DeleteServer(this);
        }
    }
}
